/*
 * Volley error callback for the WeChat prepay request that UserPayMessageHandler starts. It
 * reaches the pay screen through that handler's view field, and dismissing progressDialog here
 * closes the dialog opened just before the request.
 */
package com.symevex.xiche.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.utils.ToastUtils;

/**
 * Prepay request failure: logs the error, shows the same failure toast as an empty body and closes
 * the dialog.
 */
class UserPayPrepayErrorListener implements
		Response.ErrorListener {
	final UserPayMessageHandler handler;

	UserPayPrepayErrorListener(UserPayMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d(UserPayView.CLASS_NAME,"VolleyError:"+error.getMessage());
		ToastUtils.showToastShort(this.handler.view.context, "获取预支付订单失败");
		ProgressDialogHelper.dismissProgressDialog(this.handler.view.progressDialog);
	}
}
