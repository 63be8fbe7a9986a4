package com.symevex.xiche.fragments;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * Resends one fixed command on each tick of pollTimer. It runs on the Timer's background thread,
 * not the main thread.
 */
class OrderPollTask extends TimerTask {
	final UserOrderFragment fragment;
    private final String command;


    OrderPollTask(UserOrderFragment fragment, String command)
    {
        super();
        this.fragment = fragment;
        this.command = command;
    }

	@Override
	public void run() {
		int rc = fragment.sendMessage(command);
		Logger.debug("第N次发送，返回值：" + rc);
		switch (rc) {
		// A return of 2 stops pollTimer and clears it, so a later send can create a new one.
		case 2:
			if (fragment.pollTimer != null) {
                fragment.pollTimer.cancel();
                fragment.pollTimer = null;
			}
			break;
		// A return of 0 registers pollHandler under the class name again while the timer keeps
		// retrying; other values just wait for the next tick.
		case 0:
            fragment.sendWithCallback(UserOrderFragment.className, fragment.pollHandler);
			break;
		default:
			break;
		}
	}

}
