/*
 * Runs as a TimerTask that sends one command per tick through FillInOrderFormActivity.sendMessage.
 * A result of 0 reconnects with the activity's handler, and 2 cancels and clears activity.timer so
 * polling stops. A result of 1 leaves the timer running.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

class PaymentPollTask extends TimerTask {
    /**
     * The command is fixed at construction, so every tick resends the same request.
     */
    private final String cmd;

    PaymentPollTask(FillInOrderFormActivity activity, String cmd) {
        this.activity = activity;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        int result = activity.sendMessage(cmd);
        Logger.debug("第N次发送，返回值：" + result);

        switch (result) {
            case 0:
                activity.connect(FillInOrderFormActivity.className, activity.handler);
                break;
            case 2:
                if (activity.timer != null) {
                    activity.timer.cancel();
                    activity.timer = null;
                }
                break;
            case 1:
                break;
        }
    }
    final FillInOrderFormActivity activity;
}
