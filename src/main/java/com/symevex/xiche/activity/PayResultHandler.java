/*
 * Shows payment outcomes as toasts. For what 1, the raw Alipay result string is parsed by
 * PayResult, and only its resultStatus picks the toast. what 2 shows msg.obj as a check result,
 * and other values are ignored.
 */
package com.symevex.xiche.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.symevex.xiche.pay.PayResult;

@SuppressLint("HandlerLeak")
class PayResultHandler extends Handler {
    final PayInterfaceDialogActivity activity;

    PayResultHandler(PayInterfaceDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // msg.obj must be a String or null, and this handler has no catch around the cast.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // “8000”表示支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity.context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 2: {
                Toast.makeText(activity.context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
