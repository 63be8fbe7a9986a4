/*
 * Handles messages for the order details screen on the main thread. A what 2 message carries a
 * JSON reply whose m and s codes choose the action: 4/12 and 8/7 fill the order views and set
 * pendingState, autoRefresh and retryCount, while 4/18 and 8/5 report an undo request's result and
 * update the shared order list. A what 3 message reports an error and stops the screen's four
 * timers, what 1 is only logged, and every other value is ignored. An exception on any path closes
 * the progress dialog.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.bean.OrderWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.fragments.UserOrderFragment;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

class OrderDetailsMessageHandler extends Handler {
	final OrderDetailsActivity activity;
	
	OrderDetailsMessageHandler(OrderDetailsActivity activity){
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		
		try {
			// Read before the switch but used only on the what 3 path, to skip errors when another
			// screen is on top.
			String topActivity = SystemUtils.getTopActivity(activity.context);
			switch (message.what) {
			case -1:
			case 0:
			default:
				return;
			case 1:
				Log.e("TAG 1_Login", message.obj + "   d");
				return;
			case 2:
				Log.e("TAG 2_Login", message.obj + "   dd");
				// A null obj throws here and is caught; an empty string ends the case with no
				// change.
				if ((message.obj.toString() != null)
						&& (message.obj.toString().length() > 0)) {
					String jsonStr = message.obj.toString();
					WebScoketSendInfo wsSendInfo = JsonUtils.parseWebSocketSendInfo(jsonStr);
					// A null parse result makes this test throw, and the catch closes the dialog.
					if ((wsSendInfo.m == 4) && (wsSendInfo.s == 12)) {
						// The same text is parsed again as an order reply, whose d field holds the
						// order.
						OrderInfo oderInfo = JsonUtils.parseOrderWebSocketSendInfo(jsonStr).d;
						activity.orderIdView.setText("订单号："
								+ oderInfo.OrderId);
						activity.addressView.setText(oderInfo.OrderAddress);
						activity.carNumberView.setText(oderInfo.OrderCarNumber);

						activity.addressView.setText(oderInfo.OrderAddress);
						// A missing status leaves pendingState as it was. parseInt throws on a
						// non-numeric one; the catch at the end closes the loading dialog.
						if (oderInfo.OrderStatus != null)
							activity.pendingState = Integer.parseInt(oderInfo.OrderStatus);
						// For a 4/12 reply the undo button shows for state 1 or errorCodes[1] read
						// as an integer; the 8/7 branch also allows errorCodes[2].
						if ((activity.pendingState == 1)
								|| (activity.pendingState == Integer
										.parseInt(ConstantValues.errorCodes[1])))
							activity.undoButton.setVisibility(View.VISIBLE);
						else {
							activity.undoButton.setVisibility(View.GONE);
						}
						if ((oderInfo.OrderRemark != null)
								&& (!oderInfo.OrderRemark.equals("")))
							activity.noteView.setText(oderInfo.OrderRemark);
						activity.cleanTypeView.setText(oderInfo.CleanCarTypeDescribe);
						// Only the ternaryStates[1] value changes anything here; any other
						// RecallOrder leaves autoRefresh and the button label as they were.
						if ((oderInfo.RecallOrder != null)
								&& (oderInfo.RecallOrder.equals(ConstantValues.ternaryStates[1]))) {
							activity.autoRefresh = false;
							activity.undoButton.setText(activity.getResources().getString(
									R.string.order_cancelundotext));
						}
						// updateProgress gets the raw status string, not the parsed pendingState.
						if (oderInfo.OrderStatus != null)
							activity.updateProgress(oderInfo.OrderStatus);
						ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
						// A 4/12 reply has no advance time, so the advance row and its line are
						// hidden.
						activity.advanceLayout.setVisibility(View.GONE);
						activity.lineView.setVisibility(View.GONE);
						// Zero makes the next action tap call requestCompleteOrder.
						activity.retryCount = 0;
					} else if ((wsSendInfo.m == 8) && (wsSendInfo.s == 7)) {
						OrderWebScoketSendInfo oWsSendInfo = JsonUtils.parseOrderWebSocketSendInfo(jsonStr);
							// A null parse result is taken to mean the order no longer exists: the
							// undo button is disabled, relabelled and a toast explains the
							// cancellation.
							if (oWsSendInfo == null) {
							activity.undoButton.setEnabled(false);
							activity.undoButton.setText("此单已删除");
							ToastUtils.showToastShort(App.appContext,"您的预约订单因长时间无商户接单已被取消，请返回刷新！");

						} else {
							OrderInfo orderInfo = oWsSendInfo.d;
							activity.orderIdView.setText("订单号："
									+ orderInfo.OrderId);
							activity.addressView.setText(orderInfo.OrderAddress);
							activity.carNumberView.setText(orderInfo.OrderCarNumber);
	
							activity.addressView.setText(orderInfo.OrderAddress);
							if (orderInfo.OrderStatus != null)
								activity.pendingState = Integer.parseInt(orderInfo.OrderStatus);
							// Undo is shown for state 1, errorCodes[1] or errorCodes[2], each read
							// as an integer.
							if ((activity.pendingState == 1)
								|| (activity.pendingState == Integer
											.parseInt(ConstantValues.errorCodes[1]))
								|| (activity.pendingState == Integer
											.parseInt(ConstantValues.errorCodes[2])))
								activity.undoButton.setVisibility(View.VISIBLE);
							else {
								activity.undoButton.setVisibility(View.GONE);
							}
							if ((orderInfo.OrderRemark != null)
								&& (!orderInfo.OrderRemark.equals("")))
								activity.noteView.setText(orderInfo.OrderRemark);
							activity.cleanTypeView.setText(orderInfo.CleanCarTypeDescribe);
							// The four quaternaryValues choose the undo state: [0] and [2] enable
							// autoRefresh with the undo label, [1] shows the waiting label and [3]
							// the cancelled label, both turning autoRefresh off; any other value
							// leaves both unchanged.
							if ((orderInfo.RecallOrder != null)
									&& (orderInfo.RecallOrder
											.equals(ConstantValues.quaternaryValues[0]))) {
								activity.autoRefresh = true;
								activity.undoButton.setText(activity.getResources().getString(
										R.string.order_undotext));
							} else if ((orderInfo.RecallOrder != null)
										&& (orderInfo.RecallOrder
												.equals(ConstantValues.quaternaryValues[1]))) {
								activity.autoRefresh = false;
								activity.undoButton.setText(activity.getResources().getString(
										R.string.waitcancelundotext));
							} else if ((orderInfo.RecallOrder != null)
									&& (orderInfo.RecallOrder.equals(ConstantValues.quaternaryValues[2]))) {
								activity.autoRefresh = true;
								activity.undoButton.setText(activity.getResources().getString(
										R.string.order_undotext));
							} else if ((orderInfo.RecallOrder != null)
									&& (orderInfo.RecallOrder
											.equals(ConstantValues.quaternaryValues[3]))) {
								activity.autoRefresh = false;
								activity.undoButton.setText(activity.getResources().getString(
										R.string.order_cancelundotext));
							}
							if (orderInfo.OrderStatus != null)
								activity.updateProgress(orderInfo.OrderStatus);
							// An 8/7 reply carries an advance time, so its row and line are shown.
							activity.advanceLayout.setVisibility(View.VISIBLE);
							activity.timeView.setText(orderInfo.OrderAdvanceTime);
							activity.lineView.setVisibility(View.VISIBLE);
							activity.timeView.setText(orderInfo.OrderAdvanceTime);
							// One makes the next action tap call requestOrderUpdate instead of
							// requestCompleteOrder.
							activity.retryCount = 1;
						}
						// Reached after both the deleted-order and the filled-order outcomes.
						ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
					} else if ((wsSendInfo.m == 4)
							&& (wsSendInfo.s == 18)) {
						// Re-enables the button that the action listener disabled when sending the
						// request.
						activity.undoButton.setEnabled(true);
						ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
						// The payload is cast to a string map; a missing result key makes the
						// equals call below throw, and the catch closes the dialog.
						Map<String, String> map = ((Map<String, String>) wsSendInfo.d);
						String result = map.get("result");
						// binaryValues[0] marks a successful undo; the button then shows the
						// cancelled label and autoRefresh is turned off.
						if (result.equals(ConstantValues.binaryValues[0])) {
							activity.undoButton.setText(activity.getResources().getString(
									R.string.order_cancelundotext));

							// Global flags are reset after a successful undo, in the same way as
							// the 8/5 success path.
							App.userStatus = 1;
							App.readyStatus = 0;
							ArrayList<OrderInfo> orderList = UserOrderFragment.orderList;
							// The matching order is set to errorCodes[0], then removed and
							// reinserted at the same index, so the list keeps its order. Only the
							// first match is changed. The list is null until the orders tab has loaded.
							for (int x = 0; orderList != null && x < orderList.size(); x++) {
								OrderInfo temp = orderList.get(x);
								if (temp.OrderId.equals(activity.orderId)) {
									temp.OrderStatus = ConstantValues.errorCodes[0];
									UserOrderFragment.orderList.remove(temp);
									UserOrderFragment.orderList.add(x, temp);
									UserOrderFragment.orderAdapter.notifyDataSetChanged();
										break;
								}
							}
							ToastUtils.showToastShort(App.appContext,"撤销成功");
							activity.autoRefresh = false;
						} else {
							// On failure the server's msg is shown and nothing else changes.
							ToastUtils.showToastShort(App.appContext,map.get("msg"));
								return;
						}
					} else {
						// Any code pair other than 8/5 is ignored and leaves the dialog open.
						if ((wsSendInfo.m != 8)
								|| (wsSendInfo.s != 5))
							return;
						activity.undoButton.setEnabled(true);
						ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
						Map<String, String> map = (Map<String, String>) wsSendInfo.d;
						String result = map.get("result");
						// ternaryValues has three results: [0] is a completed undo, [1] waits for
						// the merchant and [2] means the order was already cancelled for lack of a
						// taker; any other result only re-enables the button and closes the
						// dialog.
						if (result.equals(ConstantValues.ternaryValues[0])) {
							activity.undoButton.setText(activity.getResources().getString(
									R.string.order_cancelundotext));
							activity.autoRefresh = false;
							ToastUtils.showToastShort(App.appContext,"撤销成功");
							ArrayList<OrderInfo> orderList = UserOrderFragment.orderList;
							// Same list update as the 4/18 branch: the matching order gets
							// errorCodes[0] and is reinserted at its index.
							if ((orderList != null) && (orderList.size() > 0)) {
								for (int x = 0; x < orderList.size(); x++) {
									OrderInfo temp = orderList.get(x);
									if (temp.OrderId.equals(activity.orderId)) {
										temp.OrderStatus = ConstantValues.errorCodes[0];
										UserOrderFragment.orderList.remove(temp);
										UserOrderFragment.orderList.add(x, temp);
										UserOrderFragment.orderAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
							App.userStatus = 1;
							App.readyStatus = 0;
							// Only orders opened with detailsType refundFlags[0] also set
							// App.flagU.
							if (activity.detailsType
									.equals(ConstantValues.refundFlags[0])) {
								App.flagU = true;
							}
						} else if (result.equals(ConstantValues.ternaryValues[1])) {
							// The order stays in the list untouched while the merchant decides.
							activity.autoRefresh = false;
							activity.undoButton.setText(activity.getResources().getString(
									R.string.waitcancelundotext));
							ToastUtils.showToastShort(App.appContext,"等待商户方撤销订单");
								return;
						} else if (result.equals(ConstantValues.ternaryValues[2])) {
							activity.autoRefresh = false;
							ToastUtils.showToastShort(App.appContext,"因长时间无人接单，此单已被撤销，请刷新！");
						}
						
					}
				}
				return;
			case 3:
			}
			// Only what 3 reaches here, because its empty case falls out of the switch; a null obj
			// throws while building this text, and the catch closes the dialog.
			String alterMsg = new StringBuilder(String.valueOf(OrderDetailsActivity.className)).append(
					"，请您联系服务人员，错误信息：412-[").append(message.obj.toString())
					.append("]").toString();
			// When another screen is on top the error is dropped, and every timer keeps running.
			if (!OrderDetailsActivity.className.equals(topActivity)) {
				Logger.debug("当前activity不是这个页面，不处理此消息");
				return;
			}

			Logger.debug(alterMsg);
			// Each timer is cancelled and set to null so later null checks see that it has
			// stopped.
			if (activity.detailTimer != null) {
				activity.detailTimer.cancel();
				activity.detailTimer = null;
			}

			if (activity.payTimer != null) {
				activity.payTimer.cancel();
				activity.payTimer = null;
			}

			if (activity.statusTimer != null) {
				activity.statusTimer.cancel();
				activity.statusTimer = null;
			}

			if (activity.infoTimer != null) {
				activity.infoTimer.cancel();
				activity.infoTimer = null;
			}
			ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
			return;

		} catch (Exception e) {
			// Parse errors and null fields are printed, and the loading dialog is closed.
			e.printStackTrace();
			ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
		}
	}
}
