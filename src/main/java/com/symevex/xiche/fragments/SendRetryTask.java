/*
 * TimerTask that resends one fixed message through a MainMapFragment on every run, without a
 * network check. A 0 result asks for a connection with the fragment's messageHandler; 2 cancels
 * and clears sendCoordTimer, leaving uploading untouched.
 */
package com.symevex.xiche.fragments;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

class SendRetryTask extends TimerTask {

	private final String message;
	final MainMapFragment manager;
	SendRetryTask(MainMapFragment manager,String message){
		this.manager=manager;
		this.message=message;
	}
	
	@Override
	public void run() {
		
			int result=manager.sendMessage(message);
			Logger.debug("第N次发送，返回值："+result);
			if(result==0){
				manager.sendWithCallback(MainMapFragment.TAG, manager.messageHandler);
			}else if(result==2){
				if (manager.sendCoordTimer != null) {
					manager.sendCoordTimer.cancel();
					manager.sendCoordTimer = null;
		}
	}
				
	}
}
