/*
 * Turns messages posted to this Handler into state and screen changes on the owning map fragment.
 * A message with what 2 carries a websocket JSON text: it is parsed once for its m and s codes,
 * and the matching branch updates App status fields, the fragment's order fields and timers, the
 * map and panels, or posts a notification. A message with what 3 reports a failure: it restarts
 * session polling and stops the fragment's timers. The whole switch sits in one try, so an
 * exception in any branch prints its trace and skips the rest of that branch.
 */
package com.symevex.xiche.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.R;
import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.activity.UserPayView;
import com.symevex.xiche.bean.CleanCarWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCar;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.ImageLoader;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.symevex.xiche.utils.DateFormatUtil;

import java.util.List;
import java.util.Map;

/**
 * Built with the no-argument Handler constructor, so messages run on the looper of the thread that
 * creates it; the view updates below are valid only if that is the UI thread.
 */
class OrderMessageHandler extends Handler {
	
	final MainMapFragment owner;
	
	OrderMessageHandler(MainMapFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				Log.e("TAG 1_Login", msg.obj + "   d");
				break;
			case 2:
				Log.e("TAG 2_Login", msg.obj + "   dd");
				// msg.obj must not be null here. Its text is kept because the typed parsers below
				// parse the same JSON again to read the d payload.
				String message = msg.obj.toString();
				WebScoketSendInfo webScoketSendInfo = JsonUtils.parseWebSocketSendInfo(message);
				// An accepted immediate order sets mapMode 0, stops the waiting countdown and
				// elapsed-time timers with their counters zeroed, and clears the map. It then
				// keeps the cleaner's record in selectedCar, orderId and cleanerPhone, where later
				// branches and the click listeners read them.
				if (webScoketSendInfo.m == 4 && webScoketSendInfo.s == 2) 
				{	
					//数据接单
					MainMapFragment.mapMode = 0;
					SystemUtils.wakeUpScreen(App.appContext);
					ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					App.userStatus = ConstantValues.statusCodes[3];
					if (owner.countdownTimer != null)
					{
						owner.countdownTimer.cancel();
						owner.countdownSeconds = 0;
					}
					if (owner.timeTimer != null)
					{
						owner.timeTimer.cancel();
						owner.elapsedMinutes = 0;
					}
					if(owner.baiduMap != null)
					{
						owner.baiduMap.clear();
					}
					CleanCarWebScoketSendInfo carInfo = JsonUtils.parseCleanCarWebSocketSendInfo(message);
					owner.selectedCar = new CleanCar();
					owner.selectedCar = carInfo.d;
					owner.orderId = owner.selectedCar.OrderId;
					String cleanId = owner.selectedCar.CleanId;
					String cleanName = owner.selectedCar.CleanName;
					String companyName = owner.selectedCar.CompanyName;
					String orderNum = owner.selectedCar.OrderNum;
					String starLv = owner.selectedCar.StarLv;
					owner.cleanerPhone = owner.selectedCar.CleanPhone;
					
					boolean isLabelClick = false;

					if (!isLabelClick) {
						// 界面数据填充
						owner.sendJoinHolder.titleView.setText(cleanName + "师傅接到您的订单！");
						owner.sendJoinHolder.cleanerNameView.setText(cleanName);
						owner.sendJoinHolder.companyView.setText(companyName);
						owner.sendJoinHolder.companyView.setVisibility(View.GONE);
						owner.sendJoinHolder.orderCountView.setText(orderNum + "单");
						// StarLv must parse to a whole number from 0 to 5. For example, "3" lights
						// stars 0 to 2 and greys stars 3 and 4. A non-numeric value throws
						// NumberFormatException, so the panel switch below never runs.
						int starNumber = Integer.parseInt(starLv);
						for (int i = 0; i < starNumber; i++) {
							owner.sendJoinHolder.starImages[i].setBackgroundResource(R.drawable.master_worker_star_light);
						}
						for (int m = starNumber; m < 5; m++) {
							owner.sendJoinHolder.starImages[m].setBackgroundResource(R.drawable.master_worker_star_gary);
						}
						
						// mapMode was set to 0 at the top of this branch, so an immediate order
						// always hides the reservation-time text.
						if (MainMapFragment.mapMode == 0)
						{
							owner.advanceTimeText.setVisibility(View.GONE);
						}
						// The head image is tagged with the URL and shows the placeholder until
						// the asynchronous load finishes. HeadImageCallback applies the bitmap
						// only while the tag still matches, so a slow earlier load cannot cover a
						// newer cleaner's picture.
						String url = owner.selectedCar.mer_head;
						App.headImageUrl = url;
						owner.headImage.setTag(url);
						owner.headImage.setImageResource(R.drawable.head_pic);
						// The loader is created on first use and then reused by both order
						// branches.
						if (owner.imageLoader == null) owner.imageLoader = new ImageLoader();
						owner.imageLoader.display(url,owner.headImage,"91XiCheImg",(Activity) owner.context,new HeadImageCallback(this));
					}
					// The screen switches from the waiting panel to the joined-order panel, and
					// the cleaner is plotted on the map that was cleared above.
					owner.waitView.setVisibility(View.GONE);
					owner.joinView.setVisibility(View.VISIBLE);
					owner.showCleanCar(owner.selectedCar);
					if(owner.baiduMap != null)
						owner.baiduMap.hideInfoWindow();
				}
				else if (webScoketSendInfo.m == 8 && webScoketSendInfo.s == 2)
				{
					//数据预约
					MainMapFragment.mapMode = 1;
					// An accepted reservation follows the same steps as an immediate order, but
					// sets mapMode 1 and shows the reserved time instead of hiding it.
					ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					App.userStatus = ConstantValues.statusCodes[3];
					SystemUtils.wakeUpScreen(App.appContext);
					if (owner.countdownTimer != null)
					{
						owner.countdownTimer.cancel();
						owner.countdownSeconds = 0;
					}
					if (owner.timeTimer != null)
					{
						owner.timeTimer.cancel();
						owner.elapsedMinutes = 0;
					}
					if(owner.baiduMap != null)
					{
						owner.baiduMap.clear();
					}
					CleanCarWebScoketSendInfo carInfo = JsonUtils.parseCleanCarWebSocketSendInfo(message);
					owner.selectedCar = new CleanCar();
					owner.selectedCar = carInfo.d;
					owner.orderId = owner.selectedCar.OrderId;
					String cleanId = owner.selectedCar.CleanId;
					String cleanName = owner.selectedCar.CleanName;
					String companyName = owner.selectedCar.CompanyName;
					String orderNum = owner.selectedCar.OrderNum;
					String starLv = owner.selectedCar.StarLv;
					owner.cleanerPhone = owner.selectedCar.CleanPhone;
					
					boolean isLabelClick = false;

					if (!isLabelClick) {
						// 界面数据填充
						owner.sendJoinHolder.titleView.setText(cleanName + "师傅接到您的订单！");
						owner.sendJoinHolder.cleanerNameView.setText(cleanName);
						owner.sendJoinHolder.companyView.setText(companyName);
						owner.sendJoinHolder.companyView.setVisibility(View.GONE);
						owner.sendJoinHolder.orderCountView.setText(orderNum + "单");
						int starNumber = Integer.parseInt(starLv);
						for (int i = 0; i < starNumber; i++) {
							owner.sendJoinHolder.starImages[i].setBackgroundResource(R.drawable.master_worker_star_light);
						}
						for (int m = starNumber; m < 5; m++) {
							owner.sendJoinHolder.starImages[m].setBackgroundResource(R.drawable.master_worker_star_gary);
						}
						
						if (MainMapFragment.mapMode == 1)
						{
							// With no OrderAdvanceTime a fixed sentence is shown; otherwise the
							// time formatted by DateFormatUtil sits between the prefix and the
							// stopping-reminder suffix.
							StringBuilder sb = new StringBuilder();
							if (owner.selectedCar.OrderAdvanceTime == null)
								sb.append("您的预约订单已接，请您按预约的时间停车");
							else
							{
								sb.append("您的预约订单在");
								sb.append(DateFormatUtil.format(owner.selectedCar.OrderAdvanceTime));
								sb.append(",请按约停车");
							}
							owner.advanceTimeText.setText(sb.toString());
							owner.advanceTimeText.setVisibility(View.VISIBLE);
						}
						String url = owner.selectedCar.mer_head;
						App.headImageUrl = url;
						owner.headImage.setTag(url);
						owner.headImage.setImageResource(R.drawable.head_pic);
						if (owner.imageLoader == null) owner.imageLoader = new ImageLoader();
						// OrderHeadImageCallback applies the same tag-match rule to this load.
						owner.imageLoader.display(url,owner.headImage,"91XiCheImg",(Activity) owner.context,new OrderHeadImageCallback(this));
					}
					owner.waitView.setVisibility(View.GONE);
					owner.joinView.setVisibility(View.VISIBLE);
					owner.showCleanCar(owner.selectedCar);
					if(owner.baiduMap != null)
						owner.baiduMap.hideInfoWindow();
				}
				else if (webScoketSendInfo.m == 4 && webScoketSendInfo.s == 3) 
				{
					// 数据到达
					ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					// When the cleaner arrives, d is read as a map. Its ServiceTerms text fills
					// the terms panel, and its OrderId replaces the stored one. The user record is
					// requested only when userStatus equals statusCodes[4].
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					String serviceTerms = (String) arriveMap.get("ServiceTerms");
					owner.orderId = (String) arriveMap.get("OrderId");
					// orderState 0 makes the agree button send the agreement rather than the
					// finish.
					owner.orderState = 0;
					owner.agreeButton.setText("同意条款开始洗车");
					owner.termsContent.setText(serviceTerms);
					owner.agreeLayout.setVisibility(View.VISIBLE);
					if (App.userStatus == ConstantValues.statusCodes[4])
					{
						owner.requestUserRecord();
					}
					owner.baiduMap.hideInfoWindow();
				}
				else if (webScoketSendInfo.m == 4 && webScoketSendInfo.s == 4) 
				{
					// A result equal to binaryValues[0] gives the success toast, and any other
					// value gives the failure toast. A missing result throws on equals and ends in
					// the outer catch.
					ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					String isThroughTest = (String) arriveMap.get("result");
					if (isThroughTest.equals(ConstantValues.binaryValues[0])) {
						ToastUtils.showToastShort(MainActivity.instance,"同意验车请求成功");
					}
					else {
						ToastUtils.showToastShort(MainActivity.instance,"同意验车请求失败");
					}
					owner.baiduMap.hideInfoWindow();
				}
				else if (webScoketSendInfo.m == 4 && webScoketSendInfo.s == 5) 
				{
					//数据结束
					ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					// When the wash is finished, orderState becomes 1, so the same agree button,
					// now labelled for paying, sends the finish. The user record is refreshed only
					// when userStatus equals statusCodes[6].
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					SystemUtils.wakeUpScreen(App.appContext);
					String successText = (String) arriveMap.get("CleanCarSuccess");
					owner.orderId = (String) arriveMap.get("OrderId");
					owner.orderState = 1;
					owner.agreeButton.setText("去支付");
					owner.termsContent.setText(successText);
					owner.agreeLayout.setVisibility(View.VISIBLE);
					if (App.userStatus == ConstantValues.statusCodes[6])
					{
						owner.requestUserRecord();
					}
					owner.baiduMap.hideInfoWindow();
					// The notification is posted only when App.pageChanged is set. The id 1001 is
					// cancelled and then reused, so the new notice replaces any earlier one with
					// that id.
					if (App.pageChanged)
					{
						SystemUtils.cancelNotification(MainActivity.instance,1001);
						PendingIntent launch = owner.buildLaunchIntent(MainActivity.instance,16);
						String title = owner.context.getString(R.string.app_name);
						String msgStr = "请点击查看信息";
						String topic = "您有新消息";
						App.needsRefresh = true;
						SystemUtils.showNotification(owner.context, launch, title, msgStr, topic,1001);
					}
				}
				else if (webScoketSendInfo.m == 4 && webScoketSendInfo.s == 6) 
				{
					//数据支付
					ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					// The payment step resets userStatus to statusCodes[1] and opens UserPayView.
					// It passes the orderId stored by an earlier branch under the key "orderid".
					owner.joinView.setVisibility(View.VISIBLE);
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					String result = (String) arriveMap.get("result");
					// 跳到支付接口
					App.userStatus = ConstantValues.statusCodes[1];
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderid", owner.orderId);
					Intent intent = new Intent(MainActivity.instance,
							UserPayView.class);
					intent.putExtras(bundle);
					// Request code 1 identifies this launch when the payment screen returns its
					// result to the fragment.
					owner.startActivityForResult(intent, 1);
				}
				else if (webScoketSendInfo.m == 3 && webScoketSendInfo.s == 1) 
				{
					//广播数据
					if (webScoketSendInfo.d != null
							&& webScoketSendInfo.d != "") {
						//放到地图上去
						List<CleanCar> cleanCarList = JsonUtils.parseCleanCarListWebSocketSendInfo(message).d;
						// Each cleaner car in the broadcast list is plotted on the map. The
						// loading dialog is dismissed whether or not the payload held any cars.
						if (cleanCarList != null && cleanCarList.size() > 0)
						{
							for (int j = 0; j < cleanCarList.size(); j++)
							{
								owner.showCleanCar(cleanCarList.get(j));
							}
						}
						ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					}
					else {
						ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					}
				}
				else if (webScoketSendInfo.m == 5 && webScoketSendInfo.s == 2) 
				{
					// 查看用户抢单检测
					ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
					// When the grab check comes back, a result of "3" is the expired case, as its
					// toast states. The map, status and polling flag are then reset, both panels
					// are hidden, and the locate button's click handler runs at once.
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					String isOutOfDate = (String) arriveMap.get("result");
					if (isOutOfDate.equals("3")) {
						ToastUtils.showToastWithDuration(owner.context, "您当前的订单因时间过长已失效,请您重新申请订单", 3);
						if(owner.baiduMap != null) owner.baiduMap.clear();
						App.userStatus = ConstantValues.statusCodes[1];
						owner.polling = false;
						owner.waitView.setVisibility(View.GONE);
						owner.joinView.setVisibility(View.GONE);
						owner.locateButton.performClick();
					} else {
						// Any other result keeps waiting: the wait panel shows and both the
						// elapsed-time timer and the countdown start.
						owner.waitView.setVisibility(View.VISIBLE);
						owner.baiduMap.hideInfoWindow();
						owner.startTimeTimer();
						owner.startCountdown();
					}
				}
				else if(webScoketSendInfo.m == 8 && webScoketSendInfo.s == 8) 
				{
					//用户预约终止
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					// Each notice branch cancels its notification id before posting with that same
					// id, so only the latest message per id stays. needsRefresh is raised before
					// posting.
					SystemUtils.cancelNotification(MainActivity.instance,1002);
					PendingIntent launch = owner.buildLaunchIntent(MainActivity.instance,16);
					String title = owner.context.getString(R.string.app_name);
					String msgStr = "您的预约洗车单已经撤销,请您重新发单";
					String topic = "您有新消息";
					App.needsRefresh = true;
					SystemUtils.showNotification(owner.context, launch, title, msgStr, topic,1002);
					// The status values are reset before the point is sent again and the countdown restarts.
					App.userStatus = ConstantValues.statusCodes[1];
					App.readyStatus = 0;
					owner.sendPointAndStartCountdown();
				}
				else if(webScoketSendInfo.m == 8 && webScoketSendInfo.s == 4) 
				{
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					SystemUtils.cancelNotification(MainActivity.instance,1003);
					PendingIntent launch = owner.buildLaunchIntent(MainActivity.instance,16);
					String title = owner.context.getString(R.string.app_name);
					String msgStr = "洗车师傅已经按照您的预约单开始清洗您的车辆！";
					String topic = "您有新消息";
					App.needsRefresh = true;
					SystemUtils.showNotification(owner.context, launch, title, msgStr, topic,1003);
					
					StringBuilder sb = new StringBuilder();
					// This reads selectedCar from the earlier reservation branch. If none was set,
					// the exception is caught only after the notification has already been posted.
					if (owner.selectedCar.OrderAdvanceTime == null)
						sb.append("您的预约订单已接，已开始洗车");
					else
					{
						sb.append("您的预约订单在");
						sb.append(DateFormatUtil.format(owner.selectedCar.OrderAdvanceTime));
						sb.append(",已开始洗车");
					}
					owner.advanceTimeText.setText(sb.toString());
					owner.advanceTimeText.setVisibility(View.VISIBLE);
				}
				else if(webScoketSendInfo.m == 8 && webScoketSendInfo.s == 9) 
				{
					//商户撤销预约
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					// A merchant cancellation only posts notification 1001 and changes no order
					// state.
					SystemUtils.cancelNotification(MainActivity.instance,1001);
					PendingIntent launch = owner.buildLaunchIntent(MainActivity.instance,16);
					String title = owner.context.getString(R.string.app_name);
					String msgStr = "商户已经撤销了您的订单！";
					String topic = "您有新消息";
					App.needsRefresh = true;
					SystemUtils.showNotification(owner.context, launch, title, msgStr, topic,1001);
				}
				else if(webScoketSendInfo.m == 9 && webScoketSendInfo.s == 1) 
				{
					//系统终止订单
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					// A system stop resets both status fields, hides the agreement panel and sends
					// the point again before it notifies. The notice text is the map's "message"
					// value followed by a fixed suffix.
					App.userStatus = ConstantValues.statusCodes[1];
					App.readyStatus = 0;
					owner.agreeLayout.setVisibility(View.GONE);
					owner.sendPointAndStartCountdown();
					
					String stopMessage = (String) arriveMap.get("message");

					SystemUtils.cancelNotification(MainActivity.instance,1001);
					PendingIntent launch = owner.buildLaunchIntent(MainActivity.instance,16);
					String title = owner.context.getString(R.string.app_name);
					String msgStr = stopMessage+ "已经终止了您的订单！";
					String topic = "您有新消息";
					App.needsRefresh = true;
					SystemUtils.showNotification(owner.context, launch, title, msgStr, topic,1001);
				}
				else if(webScoketSendInfo.m == 9 && webScoketSendInfo.s == 2) 
				{
					//用户顶号需求数据信息
					Map<String, Object> arriveMap = (Map<String, Object>)webScoketSendInfo.d;
					// When the account is signed in elsewhere, the server's msg is shown, and then
					// the session is torn down in order: socket, stored passcode, session, open
					// activities, and finally the login screen.
					String noticeText = (String) arriveMap.get("msg");
					// 提示
					ToastUtils.showToastLong(MainActivity.instance, noticeText);

					if (App.webSocket != null) {
						// The inner try lets the logout go on even if stopping or disconnecting
						// the socket throws.
						try {
							if (App.webSocket != null)
								App.webSocket.stop();
							App.webSocket.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Clearing the stored passcode before App.resetSession means the next launch
					// has no saved credential to reuse.
					PreferenceUtils.putUserString(MainActivity.instance,"passcode", null);
					App.resetSession();
					App.getInstance().finishAllActivities();

					// 跳到登录界面
					Intent intent = new Intent();
					intent.setClass(MainActivity.instance,LoginActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP keeps an existing LoginActivity from being stacked
					// under a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					owner.startActivity(intent);
				}
				break;
			case 3:
				Logger.debug(MainMapFragment.TAG+"，请您联系服务人员，错误信息：43-[" + msg.obj.toString() + "]" );
				
				// Session polling restarts before the timers stop, so recovery begins even if a
				// later cancel throws.
				owner.startSessionPolling();
				// Each order timer is cancelled and set to null, so the null checks here skip it
				// next time and a new one must be created to restart it.
				if(owner.pollUserTimer != null)
				{
					owner.pollUserTimer.cancel();
					owner.pollUserTimer = null;
				}
				if (owner.orderStatusTimer != null)
				{
					owner.orderStatusTimer.cancel();
					owner.orderStatusTimer = null;
				}
				if(owner.arriveTimer != null)
				{
					owner.arriveTimer.cancel();
					owner.arriveTimer = null;
				}
				if(owner.spareTimer != null)
				{
					owner.spareTimer.cancel();
					owner.spareTimer = null;
				}
				if(owner.cleanCarTimer != null)
				{
					owner.cleanCarTimer.cancel();
					owner.cleanCarTimer = null;
				}
				if (owner.cmdTimer != null)
				{
					owner.cmdTimer.cancel();
					owner.cmdTimer = null;
				}
				if (owner.startTimer != null)
				{
					owner.startTimer.cancel();
					owner.startTimer = null;
				}
				if (owner.finishTimer != null)
				{
					owner.finishTimer.cancel();
					owner.finishTimer = null;
				}
				if (owner.sendCoordTimer != null)
				{
					owner.sendCoordTimer.cancel();
					owner.sendCoordTimer = null;
				}
				// The countdown timer is cancelled and its counter zeroed but the object is kept,
				// matching the order branches above.
				if (owner.countdownTimer != null)
				{
					owner.countdownTimer.cancel();
					owner.countdownSeconds = 0;
				}
				
				ProgressDialogHelper.dismissProgressDialog(owner.loadingDialog);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
