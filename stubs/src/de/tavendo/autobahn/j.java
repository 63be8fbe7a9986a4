// Stand-in for Autobahn|Android's WebSocketConnectionHandler (names as the app calls them), with
// the registry of tag -> Handler the app keeps on it: a() onOpen, a(code, reason) onClose,
// a(text) onTextMessage, b() the registry, a(tag, handler) register.
package de.tavendo.autobahn;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class j {
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

	public j() {
	}

	public void a() {
	}

	public void a(int code, String reason) {
	}

	public void a(String payload) {
	}

	public Map<String, Handler> b() {
		return handlers;
	}

	public void a(String tag, Handler handler) {
		if (tag != null && handler != null)
			handlers.put(tag, handler);
	}
}
