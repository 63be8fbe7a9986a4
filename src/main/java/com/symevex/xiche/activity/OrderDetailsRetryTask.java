/*
 * Timer task that resends one command through the order details activity and acts on the send
 * result: 0 reconnects using the order handler, 1 does nothing and 2 cancels and clears the status
 * timer.
 */
package com.symevex.xiche.activity;

import java.util.TimerTask;

import com.symevex.xiche.utils.Logger;

class OrderDetailsRetryTask extends TimerTask {
	final OrderDetailsActivity activity;
	private final String cmd;

	OrderDetailsRetryTask(OrderDetailsActivity activity, String cmd) {
		this.activity = activity;
		this.cmd = cmd;
	}

	@Override
	public void run() {
		int result = this.activity.sendMessage(this.cmd);
		Logger.debug("第N次发送，返回值：" + result);
		switch (result) {
		case 0:
			// After reconnecting, control falls through to case 1's return; a result other than 0,
			// 1 or 2 does nothing.
			this.activity.connect(OrderDetailsActivity.className, this.activity.orderHandler);
		case 1:
			return;
		case 2:
			if (this.activity.statusTimer != null) {
				this.activity.statusTimer.cancel();
				this.activity.statusTimer = null;
			}
		}
	}
}
