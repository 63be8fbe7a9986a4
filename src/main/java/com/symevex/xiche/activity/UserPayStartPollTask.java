/*
 * Polling step for the pay start status. Each run sends the fixed text through the shared
 * UserPayView, logs the returned code, and reaches into the view's payStatusTimer and
 * callbackHandler fields to act on it.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * Same as UserPayQueryPollTask, but code 2 cancels payStatusTimer. The reconnect goes through
 * callbackHandler.
 */
class UserPayStartPollTask extends TimerTask {
	
	private final UserPayView view;
	private final String text;
	UserPayStartPollTask(UserPayView view, String text){
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		int code = this.view.sendMessage(text);
		Logger.debug("第N次发送，返回值：" + code);
		// Any code other than 0 or 2 changes nothing, so the next timer run resends the same text.
		switch (code) {
		case 0:
			this.view.connect(UserPayView.CLASS_NAME, this.view.callbackHandler);
			break;
		case 2:
			if (this.view.payStatusTimer != null)
			{
				this.view.payStatusTimer.cancel();
				this.view.payStatusTimer = null;
			}
			break;
		}
	}
	
}
