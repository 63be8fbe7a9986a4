// Stand-in for Alipay's PayTask under its obfuscated name: a = pay.
package com.alipay.sdk.app;

import android.app.Activity;

public class ag {
	private final PayTask task;

	public ag(Activity activity) {
		task = new PayTask(activity);
	}

	public String a(String orderInfo) {
		return task.pay(orderInfo);
	}
}
