/*
 * Timer task that resends one command through the wallet view and acts on the send result: 0
 * reconnects using resultHandler, 1 does nothing and 2 cancels and clears the wallet timer.
 */
package com.symevex.xiche.activity;

import java.util.TimerTask;

import com.symevex.xiche.utils.Logger;

class WalletRetryTask extends TimerTask {
	final MyWalletView walletView;
	private final String cmd;

	WalletRetryTask(MyWalletView walletView, String cmd) {
		this.walletView = walletView;
		this.cmd = cmd;
	}

	@Override
	public void run() {
		int result = this.walletView.sendMessage(this.cmd);
		Logger.debug("第N次发送，返回值：" + result);
		switch (result) {
		case 0:
			// After reconnecting, control falls through to case 1's return; a result other than 0,
			// 1 or 2 does nothing.
			this.walletView.connect(MyWalletView.className, this.walletView.resultHandler);
		case 1:
			return;
		case 2:
			if (this.walletView.timer != null) {
				this.walletView.timer.cancel();
				this.walletView.timer = null;
			}
		}
	}

}
