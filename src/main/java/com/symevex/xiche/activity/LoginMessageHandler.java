/*
 * Handles WebSocket events for the login screen on the UI thread. The what 2 event carries a JSON
 * reply, and the m/s pair in it selects the action. The pair m=2, s=1 answers a code request and
 * enables the login button. The pair m=2, s=2 answers a login; on success it copies the user info,
 * prices and cars into App statics, saves the phone and passcode, opens MainActivity and finishes.
 * The what 3 event is a connection error, handled only while LoginActivity is on top. Any
 * exception is caught and printed.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.R;
import com.symevex.xiche.bean.CarLoginWebScoketSendInfo;
import com.symevex.xiche.bean.LoginWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.Collections;
import java.util.Map;

/**
 * 处理WebSocket消息
 * 
 */
class LoginMessageHandler extends Handler {

	LoginMessageHandler(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	public void handleMessage(Message msg) {
		try {
			WebScoketSendInfo info;
			// This lookup runs for every message, though only the what 3 branch uses it.
			String act = SystemUtils.getTopActivity(activity.context);

			switch (msg.what) {

			case 0:
			default:
				break;
			case 1: // 连接连接建立，发送
				Log.e("TAG 1_Login", msg.obj + "   d");
				break;

			case 2: // 接受消息内容
				Logger.debug("接收---LoginActivity---cmd:" + msg.obj);

				// An empty payload is skipped here. A null msg.obj throws NullPointerException
				// instead, which the outer catch absorbs.
				if (msg.obj.toString() == null
						|| msg.obj.toString().length() <= 0)
					break;

				info = JsonUtils.parseWebSocketSendInfo(msg.obj.toString());
				int messageCode = info.m;
				int status = info.s;
				if (messageCode == 2 && status == 1) {
					// 获取验证码的回调信息
					Map<String, String> map = (Map<String, String>) info.d;
					String result = map.get("result");
					// A result equal to ConstantValues.binaryValues[0] marks success. Any other
					// value, or a missing one, gives the "服务器异常" toast.
					if (result != null
							&& result.equals(ConstantValues.binaryValues[0])) {
						// 发送成功，启用登录按钮
						activity.loginButton.setEnabled(true);
						activity.loginButton
								.setBackgroundResource(R.drawable.dologin_btn);
					} else {
						ToastUtils.showToastShort(activity.context, "服务器异常");
					}
				} else if (messageCode == 2 && status == 2) {
					// 登录的回调信息
					Map<String, String> map = (Map<String, String>) info.d;
					String result = map.get("result");
					if (result != null
							&& result.equals(ConstantValues.binaryValues[0])) {

						LoginWebScoketSendInfo loginInfo = JsonUtils
								.parseLoginWebSocketSendInfo(msg.obj.toString());
						// The car-less parser is used when the login reply yields no cars: when
						// the parse returns null, or CarList is null or empty.
						if (loginInfo == null
								|| loginInfo.d.CarList == null
								|| loginInfo.d.CarList.isEmpty()) {
							// 为nil的时候
							CarLoginWebScoketSendInfo noCarsInfo = JsonUtils
									.parseCarLoginWebSocketSendInfo(msg.obj
											.toString());
							// Null stands for "no cars". AddCarClickListener treats a null list as
							// zero cars, so adding is allowed.
							App.userCars = null;
							App.userId = noCarsInfo.d.UserInfo.UserID;
							App.isLoggedIn = true;
							App.cleanCarTypes = noCarsInfo.d.Price;
							// Only this branch reverses the price list. The branch with cars keeps
							// the server's order.
							Collections.reverse(App.cleanCarTypes);// 反转
							// Integer.parseInt and Float.parseFloat throw NumberFormatException on
							// non-numeric fields. The outer catch then skips the remaining steps,
							// leaving App partly updated and the login screen open.
							App.userStatus = Integer.parseInt(noCarsInfo.d.UserInfo.Status);
							App.userPhone = noCarsInfo.d.UserInfo.UserPhone;
							App.money = Float.parseFloat(noCarsInfo.d.UserInfo.Money);
							App.orderId = noCarsInfo.d.UserInfo.OrderId;
							App.readyStatus = Integer.parseInt(noCarsInfo.d.UserInfo.ReadyStatus);
							PreferenceUtils.putUserString(activity.context,
									"telphone", noCarsInfo.d.UserInfo.UserPhone);
							PreferenceUtils.putUserString(activity.context,
									"passcode", noCarsInfo.d.UserInfo.Effectkey);
						} else {
							App.userCars = loginInfo.d.CarList;
							App.userId = loginInfo.d.UserInfo.UserID;
							App.isLoggedIn = true;
							App.cleanCarTypes = loginInfo.d.Price;
							App.userStatus = Integer.parseInt(loginInfo.d.UserInfo.Status);
							App.userPhone = loginInfo.d.UserInfo.UserPhone;
							App.money = Float.parseFloat(loginInfo.d.UserInfo.Money);
							App.orderId = loginInfo.d.UserInfo.OrderId;
							App.readyStatus = Integer.parseInt(loginInfo.d.UserInfo.ReadyStatus);
							PreferenceUtils
									.putUserString(activity.context,
											"telphone",
											loginInfo.d.UserInfo.UserPhone);
							PreferenceUtils
									.putUserString(activity.context,
											"passcode",
											loginInfo.d.UserInfo.Effectkey);
						}
						// MainActivity is started before finish(), so it replaces the login
						// screen.
						Intent intent = new Intent(activity,
								MainActivity.class);
						activity.startActivity(intent);

						ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
						// Clearing countdownEnabled makes CountdownTask return early from now on.
						activity.countdownEnabled = false;
						activity.finish();
					} else {
						ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
						// On a failed login, the server's "msg" entry is shown as the toast text.
						String errmsg = map.get("msg");
						ToastUtils.showToastShort(activity.context, errmsg);
					}
				}

				break;

			case 3: // 连接出错
				String cmd = LoginActivity.className + "，请您联系服务人员，错误信息：12-["
						+ msg.obj.toString() + "]";

				// The handler can get messages while another screen is on top. Only errors that
				// arrive while LoginActivity is on top stop the timer and dismiss the dialog.
				if (!LoginActivity.className.equals(act)) {
					Logger.debug("当前activity不是这个页面，不处理此消息");
					break;
				}

				Logger.debug(cmd);
				// This is the same timer field that RetryLoginTask and RetrySmsTask cancel and
				// clear on result 2.
				if (activity.timer != null) {
					activity.timer.cancel();
					activity.timer = null;
				}

				ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final LoginActivity activity;
}
