/*
 * Polling step for pay submission. Each run sends the fixed text through the shared UserPayView,
 * logs the code, and acts on it through the view's payTimer and callbackHandler fields.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * Same as UserPayQueryPollTask, but code 2 cancels payTimer. The reconnect goes through
 * callbackHandler.
 */
class UserPaySubmitPollTask extends TimerTask {
	
	private final UserPayView view;
	private final String text;
	UserPaySubmitPollTask(UserPayView view, String text){
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		int code = this.view.sendMessage(text);
		Logger.debug("第N次发送，返回值：" + code);
		switch (code) {
		case 0:
			this.view.connect(UserPayView.CLASS_NAME, this.view.callbackHandler);
			break;
		case 2:
			// Cancelling stops later runs on payTimer. The null check skips a field that is
			// already cleared.
			if (this.view.payTimer != null)
			{
				this.view.payTimer.cancel();
				this.view.payTimer = null;
			}
			break;
		}
	}
	
}
