/*
 * Timer task that sends one fixed request string through the evaluation activity on each run. A
 * result of 0 reconnects with the page class name and handler, and 2 cancels and clears the shared
 * timer so later runs stop. Any other result is only logged.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

class EvaluationSendTask extends TimerTask {
    final EvaluationActivity activity;
    private final String requestData;

    EvaluationSendTask(EvaluationActivity activity, String data) {
        this.activity = activity;
        this.requestData = data;
    }

    @Override
    public void run() {
        int res = this.activity.sendMessage(this.requestData);
        Logger.debug("第N次发送，返回值：" + res);
        switch (res) {
        case 0:
            this.activity.connect(EvaluationActivity.className, this.activity.handler);
            break;
        case 2:
            if (this.activity.timer != null) {
                this.activity.timer.cancel();
                this.activity.timer = null;
            }
            break;
        }
    }
}
