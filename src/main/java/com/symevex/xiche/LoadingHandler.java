/*
 * Handles messages for the loading screen. what 2 carries a socket reply: a successful login fills
 * the App session fields, stores the phone and key in preferences and opens MainActivity, while a
 * failed one opens LoginActivity. what 3 reports an error that stops the resend timer and falls
 * back to login, but only while the loading screen is on top. what 1 is only logged. Any exception
 * is caught and printed, so a malformed reply leaves the screen where it is.
 */
package com.symevex.xiche;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.bean.CarLoginWebScoketSendInfo;
import com.symevex.xiche.bean.LoginWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.Collections;
import java.util.Map;

class LoadingHandler extends Handler {
	final LoadingActivity activity;

	LoadingHandler(LoadingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// 获取顶层的activity
			String activityName = SystemUtils.getTopActivity(activity.context);
			switch (msg.what) {
			case 1: {
				Log.e("TAG 1_Login", msg.obj + "   d");
			}
				break;
			case 2: {
				String ms = msg.obj.toString();
				Logger.debug("接收---Loading---cmd");
				WebScoketSendInfo loginReply = JsonUtils.parseWebSocketSendInfo(ms);
				// Replies for other commands are ignored; only m = 2, s = 3 matches the login sent
				// by sendLoginCommand.
				if (loginReply.m == 2 && loginReply.s == 3) {
					Map<String, String> map = (Map<String, String>) loginReply.d;
					String result = map.get("result");
					String msgText = map.get("msg");
					String mer_id = map.get("mer_id");
					// A null result counts as a failure and goes to LoginActivity.
					if (result != null && result.equals(ConstantValues.binaryValues[0])) {

						LoginWebScoketSendInfo loginInfo = JsonUtils.parseLoginWebSocketSendInfo(msg.obj.toString());
						// The same JSON is parsed again with a typed model. A non-empty car list
						// takes this branch; otherwise the JSON is reparsed with the car-less
						// model and userCars is set to null.
						if (loginInfo != null && loginInfo.d.CarList != null && !loginInfo.d.CarList.isEmpty()) {
							App.userCars = loginInfo.d.CarList;
							App.userId = loginInfo.d.UserInfo.UserID;
							App.isLoggedIn = true;
							App.cleanCarTypes = loginInfo.d.Price;// 洗车类型
							// Reverses the price list in place, so the first entry from the server
							// becomes the last element of cleanCarTypes.
							Collections.reverse(App.cleanCarTypes);
							App.userStatus = Integer.parseInt(loginInfo.d.UserInfo.Status);
							App.userPhone = loginInfo.d.UserInfo.UserPhone;
							App.money = Float.parseFloat(loginInfo.d.UserInfo.Money);
							App.orderId = loginInfo.d.UserInfo.OrderId;
							App.readyStatus = Integer.parseInt(loginInfo.d.UserInfo.ReadyStatus);
							PreferenceUtils.putUserString(activity.context, "telphone", loginInfo.d.UserInfo.UserPhone);
							// Because Effectkey is saved under "passcode", the next launch
							// auto-logs in with this value.
							PreferenceUtils.putUserString(activity.context, "passcode", loginInfo.d.UserInfo.Effectkey);
						} else {
							CarLoginWebScoketSendInfo carLoginInfo = JsonUtils.parseCarLoginWebSocketSendInfo(msg.obj.toString());
							App.userCars = null;
							App.userId = carLoginInfo.d.UserInfo.UserID;
							App.isLoggedIn = true;
							App.cleanCarTypes = carLoginInfo.d.Price;
							Collections.reverse(App.cleanCarTypes);
							App.userStatus = Integer.parseInt(carLoginInfo.d.UserInfo.Status);
							App.userPhone = carLoginInfo.d.UserInfo.UserPhone;
							App.money = Float.parseFloat(carLoginInfo.d.UserInfo.Money);
							App.orderId = carLoginInfo.d.UserInfo.OrderId;
							App.readyStatus = Integer.parseInt(carLoginInfo.d.UserInfo.ReadyStatus);
							PreferenceUtils.putUserString(activity.context, "telphone", carLoginInfo.d.UserInfo.UserPhone);
							PreferenceUtils.putUserString(activity.context, "passcode", carLoginInfo.d.UserInfo.Effectkey);
						}
						Intent intent = new Intent(activity, MainActivity.class);
						activity.startActivity(intent);
						activity.finish();
					} else {
						ToastUtils.showToastShort(activity.context, "自动登陆失败");
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				}
				break;
			}
			case 3: {
				String mes = LoadingActivity.className + "，请您联系服务人员，错误信息：" + "00" + "-[" + msg.obj.toString() + "]";
				// 在当前页面
				if (LoadingActivity.className.equals(activityName)) {
					Logger.debug(mes);
					// 关闭计时器
					if (activity.timer != null) {
						activity.timer.cancel();
						activity.timer = null;
					}
					activity.goToLogin();
				} else {
					Logger.debug("当前activity不是这个页面，不处理此消息");
				}
			}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
