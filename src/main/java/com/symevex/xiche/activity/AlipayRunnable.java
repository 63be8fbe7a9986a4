/*
 * Runnable that passes a payment order string to the payment SDK object, built with the activity's
 * context, and posts the string it returns to the activity's queryHandler.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.os.Message;

class AlipayRunnable implements Runnable {
	final UserPayView activity;
	
	private final String payOrder;
	
	AlipayRunnable(UserPayView activity,String payOrder) {
		this.activity = activity;
		this.payOrder=payOrder;
	}

	@Override
	public void run() {
		 com.alipay.sdk.app.ag alipay = new com.alipay.sdk.app.ag(
				(Activity) this.activity.context);
		String result = alipay.a(payOrder);
		Message msg = new Message();
		// The handler must read what == 1 as this payment result, carried in obj.
		msg.what =1;
		msg.obj = result;
		this.activity.queryHandler.sendMessage(msg);
	}

}
