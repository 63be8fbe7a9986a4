/*
 * Timer body that OrderDetailsActivity uses for the payTimer send loop. Each run calls sendMessage
 * with the fixed command and reacts to the status; reconnecting goes through the activity's
 * orderHandler, so replies reach the same handler as before.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * Resends the order query each tick. A send result of 0 reconnects, 2 cancels and nulls payTimer,
 * and other values wait for the next tick.
 */
class CompleteOrderSendTask extends TimerTask {
    private final String cmd;
    final OrderDetailsActivity activity;

    CompleteOrderSendTask(OrderDetailsActivity activity, String cmd) {
        this.activity=activity;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        int sendState=activity.sendMessage(this.cmd);
        Logger.debug("第N次发送，返回值：" + sendState);
        switch (sendState) {
            case 0:// 重新连接
                activity.connect(OrderDetailsActivity.className,activity.orderHandler);
                break;
            case 2:// 停止定时发送
                if (activity.payTimer != null) {
                    activity.payTimer.cancel();
                    // Because the field is nulled, a second status 2 skips the cancel through the
                    // null check above.
                    activity.payTimer = null;
                }
                break;
            default:
                break;
        }
    }
}
