/*
 * Polling step for the pay query. Each timer run sends the same fixed text through the shared
 * UserPayView and logs the int code it returns. It then acts on that code through the view's own
 * queryTimer and callbackHandler fields.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * Resends text on each queryTimer run. Code 0 reconnects through callbackHandler, and code 2 cancels
 * and clears queryTimer.
 */
class UserPayQueryPollTask extends TimerTask {
	
	private final UserPayView view;
	private final String text;
	UserPayQueryPollTask(UserPayView view, String text){
		this.view = view;
		this.text = text;
	}
	
	@Override
	public void run() {
		int code = this.view.sendMessage(text);
		Logger.debug("第N次发送，返回值：" + code);
		// Codes other than 0 and 2 match no case, so the timer keeps firing and the text is sent
		// again on the next run.
		switch (code) {
		case 0:
			this.view.connect(UserPayView.CLASS_NAME, this.view.callbackHandler);
			break;
		case 2:
			if (this.view.queryTimer != null)
			{
				this.view.queryTimer.cancel();
				this.view.queryTimer = null;
			}
			break;
		}
	}
	
}
