/*
 * Handles socket events for the advance-order screen on the handler's thread, using the codes
 * BaseActivitySocketListener sends: 1 for open, 2 for a text payload, 3 for close. A payload whose
 * parsed m is 8 and s is 1 carries the submit reply. Its map holds "result" and "msg". A match
 * with ConstantValues.binaryValues[0] finishes the screen with resulttype "4". Anything else shows
 * the reply's msg as a toast. Any exception is printed and the message is dropped.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.Map;
import java.util.Timer;

class AdvanceOrderHandler extends Handler {
	final AdvanceOrderActivity activity;

	AdvanceOrderHandler(AdvanceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String topActivityName = SystemUtils
					.getTopActivity(activity.context);
			switch (msg.what) {
			case 1:
				Log.e("TAG 1_Login", msg.obj + "");
				break;
			case 2:
				Log.e("", msg.obj + "   end");
				WebScoketSendInfo wssi = JsonUtils
						.parseWebSocketSendInfo((msg.obj).toString());
				// Other m/s pairs are left unhandled; the dialog stays up.
				if (wssi.m == 8 && wssi.s == 1) {
					@SuppressWarnings("unchecked")
					Map<String, String> data = (Map<String, String>) wssi.d;
					String result = data.get("result");
					// The dialog is dismissed before the success check so it goes away on both
					// outcomes.
					ProgressDialogHelper
							.dismissProgressDialog(activity.loadingDialog);
					if (result != null
							&& result.equals(ConstantValues.binaryValues[0])) {
						ToastUtils.showToastShort(activity.context, "提交订单成功");
						Intent intent = new Intent();
						intent.putExtra("resulttype", "4");
						activity.setResult(AdvanceOrderActivity.RESULT_OK, intent);
						activity.finish();
					} else {
						String failReason = data.get("msg");
						ToastUtils.showToastShort(activity.context, failReason);
					}
				}
				break;
			case 3:
				String s = AdvanceOrderActivity.className + ""
						+ msg.obj.toString() + "]";
				// A close is only acted on while this screen is on top.
				if (AdvanceOrderActivity.className.equals(topActivityName)) {
					Logger.debug(s);
					Timer timer = activity.sendTimer; // read once: the send task may null the field meanwhile
					if (timer != null) {
						timer.cancel();
						activity.sendTimer = null;
					}
					ProgressDialogHelper
							.dismissProgressDialog(activity.loadingDialog);
				} else {
					Logger.debug("当前activity不是这个页面，不处理此消息");
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
