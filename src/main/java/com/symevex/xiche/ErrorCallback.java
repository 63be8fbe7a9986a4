/*
 * Volley error listener for the version request: it shows a two-second server-error toast and
 * moves the loading screen on to its login or welcome step.
 */
package com.symevex.xiche;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.symevex.xiche.utils.ToastUtils;

class ErrorCallback implements Response.ErrorListener {
	final LoadingActivity activity;

	ErrorCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToastWithDuration(App.appContext, "服务器错误", 2);
		activity.goToLogin();
	}
}
