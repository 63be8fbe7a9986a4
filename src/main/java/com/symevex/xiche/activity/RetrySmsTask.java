/*
 * Runs the same retry loop over LoginActivity.requestJson as RetryLoginTask. It reconnects on 0,
 * stops and clears the shared timer on 2, and keeps ticking on any other result.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

class RetrySmsTask extends TimerTask {

	RetrySmsTask(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	public void run() {
		int result = activity.sendMessage(activity.requestJson);
		Logger.debug("第N次发送，返回值：" + result);
		switch (result) {
		case 0:
			activity.connect(LoginActivity.className, activity.loginHandler);
			break;
		case 2:
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}
			break;
		}
	}

	final LoginActivity activity;
}
