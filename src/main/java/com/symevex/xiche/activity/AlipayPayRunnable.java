/*
 * Runs an Alipay payment for payInfo and posts the raw result string to activity.messageHandler as
 * what 1. run() waits for pay() to return, so it is meant for a worker thread.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final PayInterfaceDialogActivity activity;
    private final String payInfo;

    AlipayPayRunnable(PayInterfaceDialogActivity tmpPointHandler, String tmpValue) {
        this.activity = tmpPointHandler;
        this.payInfo = tmpValue;
    }

    @Override
    public void run() {
        /**
         * 构造PayTask 对象
         * 调用支付宝支付接口
         */
        PayTask alipay = new PayTask((Activity) (activity.context));
        //调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.messageHandler.sendMessage(msg);
    }
}
