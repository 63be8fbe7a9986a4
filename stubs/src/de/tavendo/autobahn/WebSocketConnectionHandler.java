// Stand-in for Autobahn|Android's WebSocketConnectionHandler, with the registry of tag -> Handler
// the app keeps on it.
package de.tavendo.autobahn;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebSocketConnectionHandler {
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

	public WebSocketConnectionHandler() {
	}

	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}

	public Map<String, Handler> getHandlers() {
		return handlers;
	}

	public void register(String tag, Handler handler) {
		if (tag != null && handler != null)
			handlers.put(tag, handler);
	}
}
