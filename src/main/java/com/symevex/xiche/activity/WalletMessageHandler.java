/*
 * Handles messages for the wallet screen on the main thread. A what 2 message carries a JSON
 * reply: m 4/s 19 is a page of payment records plus the balance, merged into the view's record
 * list according to the paging state, and m 6/s 2 is a recharge result whose new record goes to
 * the head of the list. A what 3 message reports an error, but only when the wallet is the top
 * activity, and cancels its timer. Any exception closes the dialog and shows a server-error toast.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.adapter.PayRecordAdapter;
import com.symevex.xiche.bean.PayRecordListWebScoketSendInfo;
import com.symevex.xiche.bean.PayRecordWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.model.PayRecord;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.symevex.xiche.dialog.ProgressDialogHelper;

import java.util.ArrayList;

class WalletMessageHandler extends Handler {
	final MyWalletView walletView;

	WalletMessageHandler(MyWalletView walletView) {
		this.walletView = walletView;
	}

	public void handleMessage(Message message) {
		try {
			String topActivity = SystemUtils.getTopActivity(this.walletView.context);
			switch (message.what) {
			case -1:
			case 0:
			default:
				return;
			case 1:
				Log.e("TAG myWalletview", message.obj + "   d");
				return;
			case 2:
				Log.e("TAG myWalletview", message.obj + "   dd");
				if ((message.obj.toString() != null)
						&& (message.obj.toString().length() > 0)) {
					String jsonStr = message.obj.toString();
					WebScoketSendInfo wsSendInfo = JsonUtils.parseWebSocketSendInfo(jsonStr);
					if ((wsSendInfo != null) && (wsSendInfo.m == 4)
							&& (wsSendInfo.s == 19)) {
						// Only the list is shown.
						this.walletView.pullListLayout.setVisibility(View.VISIBLE);
						this.walletView.refLayout.setVisibility(View.GONE);
						this.walletView.reloadLayout.setVisibility(View.GONE);
						// A null d throws here, and the catch shows the same server-error toast.
						if (wsSendInfo.d.toString() != null) {
								this.walletView.refLayout.setVisibility(View.GONE);
								this.walletView.reloadLayout.setVisibility(View.GONE);
								// The same text is parsed again as a record-list reply; its
								// UserMoney is shown as the balance.
								PayRecordListWebScoketSendInfo prListWsSendInfo = JsonUtils
										.parsePayRecordListWebSocketSendInfo(jsonStr);
								this.walletView.walletNumberView
										.setText(prListWsSendInfo.d.UserMoney);
								ArrayList<PayRecord> records = prListWsSendInfo.d.driverOrderList;
								if ((records != null) && (records.size() > 0)) {
									// A pull-up load (loadDirection 2) appends to an existing
									// list; anything else replaces the list and builds a new
									// adapter.
									if ((this.walletView.loadDirection == 2)
											&& (this.walletView.records != null)
											&& (this.walletView.records.size() > 0))

									{
										// Appends only when every page already loaded is full:
										// with pageSize 10 and pageIndex 2, 20 held records accept
										// the page, while 15 drop it.
										if (this.walletView.records.size() >= this.walletView.pageSize
												* this.walletView.pageIndex) {
											this.walletView.records.addAll(records);
										}

									} else {
										this.walletView.records = new ArrayList<PayRecord>();
		  								this.walletView.records.addAll(records);
		  								this.walletView.recordAdapter = new PayRecordAdapter(this.walletView.context,
												this.walletView.records,
												this.walletView.pullListView);
		  	  								this.walletView.pullListView
												.setAdapter(this.walletView.recordAdapter);
									}

									// advance to the next page once the current one is full
									if ((this.walletView.records != null)
											&& (this.walletView.records.size() + this.walletView.pageSize) >= (this.walletView.pageSize + this.walletView.pageSize
													* this.walletView.pageIndex)) {
										// The test reduces to size >= pageSize * pageIndex: with
										// pageSize 10, pageIndex 1 and 10 records, pageIndex
										// becomes 2.
										this.walletView.pageIndex = (1 + this.walletView.pageIndex);
									}
								}
	
								// An empty reply on a first load still leaves an empty list rather
								// than null.
								if ((this.walletView.records == null)
										|| (this.walletView.records.size() == 0)) {
									this.walletView.records = new ArrayList<PayRecord>();
								}
	
								this.walletView.pullListLayout.setVisibility(View.VISIBLE);
								this.walletView.refLayout.setVisibility(View.GONE);
								this.walletView.reloadLayout.setVisibility(View.GONE);
								this.walletView.recordAdapter.notifyDataSetChanged();
								// Each page reply ends by calling startLoadThread with no delay.
								this.walletView.startLoadThread(0);
								ProgressDialogHelper
										.dismissProgressDialog(this.walletView.progressDialog);
						} else {
							ToastUtils.showToastShort(App.appContext, "服务器处理错误");
							ProgressDialogHelper.dismissProgressDialog(this.walletView.progressDialog);
								return;
						}
					} else if ((wsSendInfo != null) && (wsSendInfo.m == 6)
							&& (wsSendInfo.s == 2)) {
						PayRecordWebScoketSendInfo prWsSendInfo = JsonUtils
								.parsePayRecordWebSocketSendInfo(jsonStr);
						// binaryValues[0] marks a successful recharge.
						if (prWsSendInfo.d.result.equals(ConstantValues.binaryValues[0])) {
							ProgressDialogHelper.dismissProgressDialog(this.walletView.progressDialog);
							// In this reply driverOrderList is a single record; the list copy
							// below needs records to be non-null, because addAll throws on null
							// and the catch reports a server error.
							PayRecord newRecord = prWsSendInfo.d.driverOrderList;
							if (newRecord != null) {
								ArrayList<PayRecord> extraRecords = new ArrayList<PayRecord>();
								extraRecords.add(newRecord);
		  						extraRecords.addAll(this.walletView.records);
								this.walletView.records = new ArrayList<PayRecord>();
		  						this.walletView.records.addAll(extraRecords);
								// A new adapter is set for the rebuilt list, with the new record
								// first.
								this.walletView.recordAdapter = new PayRecordAdapter(this.walletView.context,
										this.walletView.records, this.walletView.pullListView);
		  	  				this.walletView.pullListView
										.setAdapter(this.walletView.recordAdapter);
								this.walletView.recordAdapter.notifyDataSetChanged();
								this.walletView.startLoadThread(0);
							}
	
							// The balance and the success toast appear only when UserMoney is
							// non-empty.
							String numberStr = prWsSendInfo.d.UserMoney;
							if ((numberStr != null) && (!numberStr.equals(""))) {
		  					this.walletView.walletNumberView.setText(numberStr);
								ToastUtils.showToastShort(App.appContext, "充值成功");
							}
	
						} else {
							// The failure path shows the server's msg and leaves the progress
							// dialog open.
							String errorStr = prWsSendInfo.d.msg;
							ToastUtils.showToastShort(App.appContext, errorStr);
						}
	
					}
				}
				return;
			case 3:
				String alterMsg = new StringBuilder(String.valueOf(MyWalletView.className)).append(
						"，请您联系服务人员，错误信息：419-[").append(message.obj.toString())
						.append("]").toString();
				// When another screen is on top the error is dropped, and the timer keeps running.
				if (!MyWalletView.className.equals(topActivity)) {
					Logger.debug("当前activity不是这个页面，不处理此消息");
					return;
				}

				Logger.debug(alterMsg);
				// Cancelled and set to null so later null checks see that it has stopped.
				if (this.walletView.timer != null) {
					this.walletView.timer.cancel();
					this.walletView.timer = null;
				}

				ProgressDialogHelper.dismissProgressDialog(this.walletView.progressDialog);
			}
			return;

		} catch (Exception e) {
			// Any failure, such as a parse error or a null field, is printed, the dialog closed and
			// the user told, so one bad reply does not stop the handler.
			e.printStackTrace();
			ProgressDialogHelper.dismissProgressDialog(this.walletView.progressDialog);
			ToastUtils.showToastShort(App.appContext, "服务器处理错误");
		}
	}
}
