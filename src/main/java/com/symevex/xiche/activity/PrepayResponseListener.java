/*
 * Volley success callback for the prepay request. A null or empty body counts as failure and shows
 * the same toast as PrepayErrorListener. Otherwise the body goes to PayRequestBuilder.pay(). The
 * loading dialog is dismissed in both branches, after pay() on success.
 */
package com.symevex.xiche.activity;

import android.util.Log;

import com.android.volley.Response;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.wechat.PayRequestBuilder;
import com.symevex.xiche.utils.ToastUtils;

class PrepayResponseListener implements Response.Listener<String> {
    final PayOrderHandler owner;

    PrepayResponseListener(PayOrderHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onResponse(String response) {
        Log.d(PayInterfaceDialogActivity.className, "VolleySuccess:" + response);
        if (response == null || response.length() == 0) {
            ProgressDialogHelper.dismissProgressDialog(owner.activity.loadingDialog);
            ToastUtils.showToastShort(owner.activity.context, "获取预支付订单失败");
        } else {
            PayRequestBuilder.getInstance().pay(response);
            ProgressDialogHelper.dismissProgressDialog(owner.activity.loadingDialog);
        }
    }
}
