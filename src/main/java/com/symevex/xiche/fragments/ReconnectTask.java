/*
 * TimerTask that, only while the network is available, resends one fixed message through a
 * MainMapFragment and acts on the returned code. A 0 result asks the fragment to connect and
 * register its messageHandler; 2 clears uploading and cancels uploadTimer; any other code leaves
 * the timer running.
 */
package com.symevex.xiche.fragments;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;

import java.util.TimerTask;

class ReconnectTask extends TimerTask{

	private final String message;
	final MainMapFragment manager;
	ReconnectTask(MainMapFragment manager,String message){
		this.manager=manager;
		this.message=message;
	}
	
	@Override
    public void run() {
		if(NetworkUtils.isNetworkAvailable(App.appContext)){
			int result=manager.sendMessage(message);
			Logger.debug("断线重连，返回值："+result);
			if(result==0){
				manager.sendWithCallback(MainMapFragment.TAG, manager.messageHandler);
			}else if(result==2){
				manager.uploading=false;
				if (manager.uploadTimer != null) {
					manager.uploadTimer.cancel();
					manager.uploadTimer = null;
		}
	}
		}
}
}
