/*
 * Resends LoginActivity.requestJson on each timer tick. A result of 0 reconnects through
 * loginHandler, 2 cancels and clears activity.timer, and 1 keeps retrying.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

class RetryLoginTask extends TimerTask {
    public void run() {
        // requestJson is read afresh on each tick, so a change to it takes effect on the next run.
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
        case 1:
        }
    }

    RetryLoginTask(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    final LoginActivity activity;
}
