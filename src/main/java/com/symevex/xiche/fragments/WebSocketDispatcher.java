/*
 * Fans WebSocket connection events out to every Handler from getHandlers: open becomes what 1 with
 * "ok", each text frame becomes what 2 carrying the payload, and close becomes what 3 with the
 * code and reason. App.status is set to 2 on open and 0 on close. App.webSocket is cleared after a
 * close.
 */
package com.symevex.xiche.fragments;

import android.os.Handler;
import android.os.Message;

import com.symevex.xiche.App;

import java.util.Map;
import java.util.Set;

class WebSocketDispatcher extends de.tavendo.autobahn.WebSocketConnectionHandler {  
	final WebSocketFragment owner;
	WebSocketDispatcher(WebSocketFragment owner){
		this.owner = owner;
	}
    @Override  
    public void onOpen() {  
        // Status is set before any handler is told, so handlers reacting to what 1 already see 2.
        App.status=2;  
        Map<String, Handler> handlers=getHandlers();  
        if(handlers!=null&&handlers.size()>0){  
            Set<Map.Entry<String, Handler>> entries = handlers.entrySet();     
            for(Map.Entry<String, Handler>entry :entries){  
            // A new Message is built for each handler because one Message instance cannot be
            // queued on two handlers at once.
            Message message = new Message();  
            message.what=1;  
            message.obj = "ok";  
            Handler handler = entry.getValue();  
            handler.sendMessage(message);    
            }  
        }   
    }  
    @Override  
    public void onClose(int code, String reason) {  
        Map<String, Handler> handlers=getHandlers();  
        App.status=0;  
        // A connection that still reports connected is disconnected first.
        if(App.webSocket!=null&&App.webSocket.isConnected()){  
            App.webSocket.disconnect();  
        }  
        // Handlers are told of the close only when the connection now reports disconnected, and
        // the global reference is dropped at the same moment; if disconnect leaves it connected,
        // no what 3 is sent.
        if(App.webSocket!=null&&!App.webSocket.isConnected()){  
            App.webSocket=null;  
            Set<Map.Entry<String, Handler>> entries = handlers.entrySet();     
            for(Map.Entry<String, Handler>entry :entries){  
                Message message = new Message();  
                message.what=3;  
                // For example code 1 with reason "x" gives "code:1,reason:x", which
                // OrderListHandler logs.
                message.obj = "code:"+code+",reason:"+reason;  
                Handler handler = entry.getValue();  
                handler.sendMessage(message); 
            }  
        }  
    }  
    @Override  
    public void onTextMessage(String payload) {  
        //接受到服务器发送回来的状态  
    	Map<String, Handler> handlers=getHandlers();  
        // Every handler receives every frame whichever request it answers, so each handler filters
        // for itself, as OrderListHandler does with App.currentTab and the m/s fields.
        if(handlers!=null&&handlers.size()>0){  
            Set<Map.Entry<String, Handler>> entries = handlers.entrySet();     
            for(Map.Entry<String, Handler>entry :entries){  
            Message message = new Message();  
            message.what=2;  
            message.obj = payload;  
            Handler handler = entry.getValue();  
            handler.sendMessage(message); 
            }  
        }  
    }  
}
