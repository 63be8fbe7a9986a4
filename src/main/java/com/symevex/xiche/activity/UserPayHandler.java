/*
 * Shows toasts for payment messages. A message with what 1 carries a raw result string that
 * PayResult parses. A message with what 2 carries a check result that is shown as it is. Other
 * what values are ignored.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.symevex.xiche.pay.PayResult;

class UserPayHandler extends Handler {

	private final UserPayView view;
	UserPayHandler(UserPayView view) {
		this.view = view;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			String result = (String) msg.obj;
			PayResult payResult = new PayResult(result);
			String resultStatus = payResult.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(this.view.context, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// Status 8000 is shown as still being confirmed, and any other status, including
				// null, is shown as failed.
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(this.view.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this.view.context, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case 2: 
			Toast.makeText(this.view.context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}
