package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Resends the pay query each tick. A send result of 0 reconnects through resultHandler, 2 cancels
 * and nulls pollTimer, and other values wait.
 */
class PayInterfaceTimerTask extends TimerTask {
    private final String cmd;
    final PayInterfaceDialogActivity activity;

    PayInterfaceTimerTask(PayInterfaceDialogActivity activity, String cmd) {
        this.activity = activity;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        int sendState = activity.sendMessage(this.cmd);
        Logger.debug("第N次发送，返回值：" + sendState);
        switch (sendState) {
            case 0:// 重新连接
                activity.connect(PayInterfaceDialogActivity.className, activity.resultHandler);
                break;
            case 2:// 停止定时发送
                Timer timer = activity.pollTimer; // read once: the main thread may null it meanwhile
                if (timer != null) {
                    timer.cancel();
                    activity.pollTimer = null;
                }
                break;
            default:
                break;
        }
    }
}
