/*
 * Sends text over the shared App.webSocket, gated by App.status, and opens that connection on
 * demand. sendWithCallback creates the socket if null, starts a connect with status 1 when
 * unconnected, then registers a Handler under a key; a WebSocketException resets status to 0 and
 * discards the socket. Status 2 is never set in this class.
 */
package com.symevex.xiche.fragments;

import android.app.Fragment;
import android.os.Handler;
import android.util.Log;

import com.symevex.xiche.App;

import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketConnection;

public class WebSocketFragment extends Fragment {
	private void initSocket() {
		App.webSocket = new WebSocketConnection();
	}
	
	// 返回值：1 正在连接，2 已发送，0 其他情况（未发送）
	public int sendMessage(String message){   
		int result=0;  
		// Status 0 returns 0; status 2 also needs a non-null socket with isConnected() true.
		if(App.status!=0){
			// Status 1 returns 1 without sending, whatever the socket state.
			if(App.status==1){
				result=1;
			}else if(App.status==2 && App.webSocket != null && App.webSocket.isConnected()){
				App.webSocket.sendTextMessage(message);
				result=2;
			}
		}
		return result;
	}
	
	public void sendWithCallback(String msg,Handler result) {
		try {
			if (App.webSocket == null) {
				initSocket();
			}
            // Every call on an unconnected socket starts another connect, passing a
            // WebSocketDispatcher built on this fragment.
            if(!App.webSocket.isConnected()){
				App.status=1;
				App.webSocket.connect("ws://api.carwash.example/ws",
						new WebSocketDispatcher(this));
				
			}

			// A null msg passes this check and is registered.
			if (!"".equals(msg) && result!=null) {
				App.webSocket.getConnectionHandler().register(msg,result);
			}
		} catch (WebSocketException e) {
			// With the socket nulled, the next sendWithCallback builds a fresh connection.
			App.status=0;
			if (App.webSocket != null&&App.webSocket.isConnected()) {
				App.webSocket.disconnect();
			}
			if (App.webSocket != null) {
				App.webSocket = null;
			
			}
          
			Log.d("TAG_WebScoketInit", e.toString());

		}
	}
}
