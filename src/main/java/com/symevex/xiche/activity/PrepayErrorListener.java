/*
 * Volley error callback for the prepay request started by PayOrderHandler. It logs
 * error.getMessage(), shows a failure toast and dismisses the dialog that PayOrderHandler stored
 * in activity.loadingDialog.
 */
package com.symevex.xiche.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.utils.ToastUtils;

class PrepayErrorListener implements Response.ErrorListener {
    final PayOrderHandler owner;

    PrepayErrorListener(PayOrderHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(PayInterfaceDialogActivity.className, "VolleyError:" + error.getMessage());
        ToastUtils.showToastShort(owner.activity.context, "获取预支付订单失败");
        ProgressDialogHelper.dismissProgressDialog(owner.activity.loadingDialog);
    }
}
