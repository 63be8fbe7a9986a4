/*
 * Volley success listener for the prepay order request.
 */
package com.symevex.xiche.activity;

import android.util.Log;

import com.android.volley.Response;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.wechat.PayRequestBuilder;
import com.symevex.xiche.utils.ToastUtils;

class PrepaySuccessListener implements
		Response.Listener<String> {
	final UserPayMessageHandler handler;

	PrepaySuccessListener(UserPayMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		Log.d(UserPayView.CLASS_NAME,"VolleySuccess:"+response);
		// A non-empty response is given to the PayRequestBuilder singleton's pay. A null or empty
		// one shows a failure toast. In both cases the progress dialog is dismissed.
		if(response!=null&&response.length()!=0){
			PayRequestBuilder.getInstance().pay(response);
			ProgressDialogHelper.dismissProgressDialog(this.handler.view.progressDialog);
		}else{
			ProgressDialogHelper.dismissProgressDialog(this.handler.view.progressDialog);
			ToastUtils.showToastShort(this.handler.view.context, "获取预支付订单失败");
		}
		
	}
}
