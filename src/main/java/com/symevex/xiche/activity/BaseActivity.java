/*
 * Base for screens that share one app-wide WebSocket in App.webSocket and its state in App.status.
 * connect sets the status to 1 while connecting and to 0 on failure, and registers the caller's
 * handler under a tag. Subclasses call unregister with the same tag when they are done.
 * sendMessage sends only when the status is 2 and the socket is connected.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.symevex.xiche.App;

import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketConnection;

public abstract class BaseActivity extends Activity {
	/**
	 * 初始化socket
	 */
	private void initSocket() {
		App.webSocket = new WebSocketConnection();
	}

    /**
     * 发送消息
     * @return 0表示未发送，1表示正在连接，2表示已发送
     */
	public int sendMessage(String message) {
		// A status of 2 with a null or unconnected socket also returns 0.
		int result = 0;
		if (App.status == 0) {

		} else if (App.status == 1) {
			result = 1;
		} else if (App.status == 2) {
			if (App.webSocket != null) {
				if (App.webSocket.isConnected()) {
					App.webSocket.sendTextMessage(message);
					result = 2;
				}
			}
		}
		return result;
	}

	/**
	 * 连接
	 */
	public void connect(final String tag, Handler messageHandler) {

		try {
			if (App.webSocket == null) {
				initSocket();
			}
			if (!App.webSocket.isConnected()) {
				App.status = 1;
				App.webSocket.connect("ws://api.company.example/ws",
						new BaseActivitySocketListener(this));

			}
			if ("" != tag && messageHandler != null) {
				App.webSocket.getConnectionHandler().register(tag, messageHandler);
			}
		} catch (WebSocketException e) {
			// On failure the status returns to 0 and the socket is dropped, so the next connect
			// builds a new one.
			App.status = 0;
			if (App.webSocket != null) {
				if (App.webSocket.isConnected()) {
					App.webSocket.disconnect();
				}
			}
			if (App.webSocket != null) {
				App.webSocket = null;
			}

			Log.d("TAG_WebScoketInit", e.toString());
		}

	}

	/**
	 * 反向注册
	 */
	public void unregister(String tag) {
		if (App.webSocket != null) {
			App.webSocket.unregister(tag);
		}
	}

    /**
     * 断开连接
     */
	public void disconnect() {
		if (App.webSocket != null) {
			App.webSocket.disconnect();
		}
	}

}
