// Stand-in for Autobahn|Android's WebSocketConnection, handing on
// to Java-WebSocket's client. One client per connect; its open, text and close reach the
// handler on the main looper (a close only if no later connect has replaced the client),
// with Autobahn's close codes (1 normal, 2 cannot connect, 3 connection lost, 4 protocol
// error, 5 internal error, 6 server error).
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

public class WebSocketConnection implements WebSocket {
	private static final int IDLE = 0, CONNECTING = 1, OPEN = 2, CLOSING = 3;

	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile WebSocketClient client;
	private volatile WebSocketConnectionHandler handler;
	private int state = IDLE;
	private volatile boolean connected;

	public WebSocketConnection() {
	}

	@Override
	public synchronized void connect(String wsUri, WebSocketConnectionHandler h) throws WebSocketException {
		URI uri;
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException | NullPointerException e) {
			throw new WebSocketException("invalid WebSockets URI", e);
		}
		if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme()))
			throw new WebSocketException("unsupported scheme for WebSockets URI");
		// A second connect while connecting or open returns quietly and keeps the first handler,
		// whereas Autobahn throws WebSocketException when already connected.
		if (state == CONNECTING || state == OPEN)
			return;
		handler = h;
		state = CONNECTING;
		client = new Client(uri, h);
		client.setDaemon(true);
		client.connect();
	}

	@Override
	public WebSocketConnectionHandler getConnectionHandler() {
		return handler;
	}

	@Override
	public void sendTextMessage(String payload) {
		WebSocketClient c = client;
		if (connected && c != null) {
			try {
				c.send(payload);
			} catch (WebsocketNotConnectedException e) {
				Log.d("WebSocket", "not connected: " + e);
			}
		}
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public synchronized void disconnect() {
		connected = false;
		if (state == CONNECTING || state == OPEN) {
			state = CLOSING;
			client.close();
		}
	}

	@Override
	public void unregister(String tag) {
		WebSocketConnectionHandler h = handler;
		if (h != null && tag != null)
			h.getHandlers().remove(tag);
	}

	@Override
	public void close() {
		disconnect();
	}

	@Override
	public void stop() {
		disconnect();
	}

	private static int autobahnCode(int code) {
		switch (code) {
		case CloseFrame.NORMAL:
			return 1;
		case CloseFrame.NEVER_CONNECTED:
			return 2;
		case CloseFrame.GOING_AWAY:
		case CloseFrame.ABNORMAL_CLOSE:
			return 3;
		case CloseFrame.PROTOCOL_ERROR:
			return 4;
		case CloseFrame.UNEXPECTED_CONDITION:
			return 6;
		default:
			return 5;
		}
	}

	private class Client extends WebSocketClient {
		private final WebSocketConnectionHandler h;

		Client(URI uri, WebSocketConnectionHandler h) {
			super(uri);
			this.h = h;
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			synchronized (WebSocketConnection.this) {
				if (client != this)
					return;
				if (state == CLOSING) {
					close();
					return;
				}
				state = OPEN;
				connected = true;
			}
			main.post(new Runnable() {
				public void run() {
					h.onOpen();
				}
			});
		}

		@Override
		public void onMessage(final String message) {
			if (client != this)
				return;
			main.post(new Runnable() {
				public void run() {
					h.onTextMessage(message);
				}
			});
		}

		@Override
		public void onClose(final int code, final String reason, boolean remote) {
			synchronized (WebSocketConnection.this) {
				if (client != this)
					return;
				state = IDLE;
				connected = false;
			}
			main.post(new Runnable() {
				public void run() {
					if (client == Client.this) // a later connect() has not replaced this client meanwhile
						h.onClose(autobahnCode(code), reason);
				}
			});
		}

		@Override
		public void onError(Exception e) {
			Log.d("WebSocket", "error: " + e);
		}
	}
}
