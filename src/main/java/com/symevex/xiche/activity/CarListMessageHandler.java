/*
 * Handles WebSocket events for the car-list screen on the UI thread. Only what 2 is acted on: its
 * JSON text is parsed into a WebScoketSendInfo, and the m/s pair in it picks the reply. The pair
 * m=4, s=9 loads the user's cars into App.userCars and rebuilds the list adapter. The pair m=4,
 * s=8 removes a deleted car and refreshes the list. The other what values are only logged or
 * ignored.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symevex.xiche.App;
import com.symevex.xiche.adapter.MyCarAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 处理WebSocket消息
 * 
 */
class CarListMessageHandler extends Handler {
	CarListMessageHandler(MyCar mycar) {
		activity = mycar;
	}

	public void handleMessage(Message msg) {
		int i = 0;
		WebScoketSendInfo info;
		switch (msg.what) {
		case 0:
		default:
			break;
		case 1: // 连接连接建立，发送
			Log.e("TAG 1_Login", msg.obj + "   d");
			break;

		case 2: // 接受消息内容
			Log.e("TAG 2_Login", msg.obj + "   dd");

			info = JsonUtils.parseWebSocketSendInfo(msg.obj.toString());
			int messageCode = info.m;
			int status = info.s;
			if (messageCode == 4 && status == 9) {
				// 获取自己车辆信息成功回调
				ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
				
				// The list is reset to an empty one first, so the adapter never gets null. If the
				// text of the d payload contains "nil", the server sent no cars and the list stays
				// empty.
				App.userCars = new ArrayList<>();
				if(info.d.toString().indexOf("nil")==-1){
				App.userCars = JsonUtils
						.parseCarWebSocketSendInfo(msg.obj.toString()).d;
				}
				activity.carAdapter = new MyCarAdapter(activity.context,
						App.userCars, activity.carListView,activity);
				activity.carListView.setAdapter(activity.carAdapter);

			} else if (messageCode == 4 && status == 8) {
				// 删除车辆信息的回调接口
				Map<String, String> map = (Map<String, String>) info.d;
				String result = map.get("result");
				// A result equal to ConstantValues.binaryValues[0] counts as success. A missing
				// result takes the failure branch.
				if (result != null
						&& result.equals(ConstantValues.binaryValues[0])) {
					String usercarid = map.get("UserCarId");
					// 成功
					if (App.userCars != null) {
						// The counter i starts at 0, from the top of the method. Only the first
						// car with a matching UserCarId is removed.
						for (; i < App.userCars.size(); i++) {
							if (App.userCars.get(i).UserCarId.equals(usercarid)) {
								App.userCars.remove(i);
								break;
							}
						}
					}
					// This uses the adapter built by an earlier m=4, s=9 reply.
					activity.carAdapter.notifyDataSetChanged();
					ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);	
				} else {
					ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
					ToastUtils
							.showToastShort(activity.context, "删除车辆失败");
				}
			}

			break;

		case 3: // 服务器断开
			Log.e(MyCar.className, "服务器断了！");
			break;
		}
	}

	final MyCar activity;
}
