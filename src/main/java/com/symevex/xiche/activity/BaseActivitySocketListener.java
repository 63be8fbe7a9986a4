/*
 * Fans WebSocket events out to every Handler in the map from getHandlers(), and keeps App.status
 * in step (2 on open, 0 on close). Each handler gets a fresh Message. The codes are 1 for open
 * with an empty obj, 2 for text with the raw payload, and 3 for close with
 * "code:<code>,reason:<reason>". The close path also disconnects App.webSocket and clears it.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;

import com.symevex.xiche.App;

import de.tavendo.autobahn.WebSocketConnectionHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class BaseActivitySocketListener extends WebSocketConnectionHandler {
	final BaseActivity activity;

	BaseActivitySocketListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpen() {
		App.status = 2;
		Map<String, Handler> map = getHandlers();
		if (map != null && map.size() > 0) {
			Iterator<Entry<String, Handler>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, Handler> entry = iter.next();
				Handler mHandler = entry.getValue();
				// A new Message is built per handler because a sent Message belongs to that
				// handler's queue and cannot be shared.
				Message message = new Message();
				message.what = 1;
				message.obj = "";
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void onClose(int code, String reason) {
		Map<String, Handler> map = getHandlers();
		App.status = 0;
		if (App.webSocket != null && App.webSocket.isConnected()) {
			App.webSocket.disconnect();
		}
		// Handlers hear of the close only when App.webSocket was non-null here.
		if (App.webSocket != null && !App.webSocket.isConnected()) {
			App.webSocket = null;
			Iterator<Entry<String, Handler>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, Handler> entry = iter.next();
				Handler mHandler = entry.getValue();
				Message message = new Message();
				message.what = 3;
				message.obj = "code:" + code + ",reason:" + reason;
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void onTextMessage(String payload) {
		Map<String, Handler> map = getHandlers();
		if (map != null && map.size() > 0) {
			Iterator<Entry<String, Handler>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, Handler> entry = iter.next();
				Handler mHandler = entry.getValue();
				Message message = new Message();
				message.what = 2;
				message.obj = payload;
				mHandler.sendMessage(message);
			}
		}
	}
}
