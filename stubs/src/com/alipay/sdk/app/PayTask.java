// Stand-in for Alipay's PayTask. No payment can be made here: pay() answers that the user
// cancelled (resultStatus 6001), unless a test has set the next answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	private static String nextResult;

	public PayTask(Activity activity) {
	}

	// for tests only: the answer of the next pay() call
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/**
	 * orderInfo is ignored; Alipay's PayTask submits it and runs the payment.
	 */
	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			String result = nextResult != null ? nextResult : UNPAID;
			nextResult = null;
			return result;
		}
	}
}
