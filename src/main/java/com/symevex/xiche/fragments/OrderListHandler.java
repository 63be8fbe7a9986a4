/*
 * Turns WebSocket events for the order screen into the shared static order list, its adapter and
 * the visible panels. Code 1 marks an open connection and code 3 a closed one, while code 2
 * carries a JSON text frame. Frames are ignored unless App.currentTab is 2. Otherwise they are
 * routed by their m/s pair into three similar branches: a "nil" payload shows the current or an
 * empty list, a page with loadDirection 2 is appended and may advance pageIndex, and other pages
 * mostly replace the list. Any exception is only printed.
 */
package com.symevex.xiche.fragments;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.OrderAdapter;
import com.symevex.xiche.bean.OrderAllListWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 
 * 类描述：订单信息的回调函数
 *
 */
class OrderListHandler extends Handler {
	/**
	 * Owning fragment whose views, paging fields, timers and loading dialog this handler reads and
	 * writes.
	 */
	final UserOrderFragment fragment;

	OrderListHandler(UserOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:// 连接成功
				// An open connection is only logged; no request is sent from here.
				Log.e("TAG 1_order", msg.obj + "   d");
				break;
			case 2:// 接收到服务器发送的信息
				Log.e("TAG 2_order", msg.obj + "   dd");
				// Every registered handler receives every frame, so this tab check keeps replies
				// from reaching the order list while another tab is current.
				if (App.currentTab != 2) {
					Logger.debug("当前fragment不是这个页面，不处理此消息");
					return;
				}
				// The dialog is dismissed before any parsing, so even an empty or unrecognised
				// frame clears it.
				ProgressDialogHelper.dismissProgressDialog(fragment.loadingDialog);
				// Empty text frames stop here with the panels left as they were.
				if(msg.obj.toString() == null || msg.obj.toString().length() <= 0){
					return;
				}
				
				String message = msg.obj.toString();
				WebScoketSendInfo webScoketSendInfo = JsonUtils.parseWebSocketSendInfo(message);
				// Reply with m=4, s=11; its d is either the string "nil" or an order array, which
				// is read with parseOrderListWebSocketSendInfo.
				if (webScoketSendInfo != null && webScoketSendInfo.m == 4 && webScoketSendInfo.s == 11) {
					// A "nil" payload keeps any orders already listed and only rebuilds the
					// adapter; when nothing is listed it installs an empty list and shows the
					// empty image.
					if(webScoketSendInfo.d.toString() != null && webScoketSendInfo.d.toString().equals("nil")){
						fragment.listLayout.setVisibility(View.VISIBLE);
						fragment.refreshLayout.setVisibility(View.GONE);
						fragment.updateLayout.setVisibility(View.GONE);
						if(UserOrderFragment.orderList == null || UserOrderFragment.orderList.size()<1){
							UserOrderFragment.orderList = new ArrayList<OrderInfo>();
							UserOrderFragment.noOrderImage.setVisibility(View.VISIBLE);
						}
						UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
						UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
						UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
						UserOrderFragment.orderAdapter.notifyDataSetChanged();
						fragment.startLoadingTask(0);
					} else if(webScoketSendInfo.d.toString() != null){
						// The frame is parsed a second time with the order-list parser to get
						// typed OrderInfo items.
						ArrayList<OrderInfo> orders = JsonUtils.parseOrderListWebSocketSendInfo(message).d;
						if (orders != null && orders.size() > 0) {
							// Load-more onto a non-empty list appends in place and keeps the
							// current adapter; for example pageSize 5, pageIndex 1, 5 rows shown
							// and 5 received gives 10 >= 5, so pageIndex becomes 2, while a short
							// page leaves it unchanged.
							if (fragment.loadDirection == 2
									&& (UserOrderFragment.orderList != null && UserOrderFragment.orderList.size() > 0)) {
								UserOrderFragment.orderList.addAll(orders);
								if(UserOrderFragment.orderList.size() >= fragment.pageSize * fragment.pageIndex){
									fragment.pageIndex++;
								}
							} else {
								// With loadState 0 the received orders are appended to the current
								// list, otherwise the list is replaced; either way a new adapter
								// and click listener are installed.
								if(fragment.loadState == 0){
									UserOrderFragment.orderList.addAll(orders);
									UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
									UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
									UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
								}
								else{
									UserOrderFragment.orderList = new ArrayList<OrderInfo>();
									UserOrderFragment.orderList.addAll(orders);
									UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
									UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
									UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
								}
							}
						}
						// This also runs when orders was empty, so the empty image always matches the
						// final list size, and orderList is never left null past this point.
						if(UserOrderFragment.orderList == null || UserOrderFragment.orderList.size() == 0){
							UserOrderFragment.orderList = new ArrayList<OrderInfo>();
							UserOrderFragment.noOrderImage.setVisibility(View.VISIBLE);
						}
						else{
							UserOrderFragment.noOrderImage.setVisibility(View.GONE);
						}
						fragment.listLayout.setVisibility(View.VISIBLE);
						fragment.refreshLayout.setVisibility(View.GONE);
						fragment.updateLayout.setVisibility(View.GONE);
						UserOrderFragment.orderAdapter.notifyDataSetChanged();
						fragment.startLoadingTask(0);
					} else {
						// Reached only when the string form of d is null.
						ToastUtils.showToastShort(MainActivity.instance, "服务器处理错误");
					}
					ProgressDialogHelper.dismissProgressDialog(fragment.loadingDialog);
				}  else if (webScoketSendInfo != null && webScoketSendInfo.m == 8 && webScoketSendInfo.s == 6){// 预交单返回
					//当前是预约订单状态
					App.orderMode = 1;
					// orderMode is already set to 1 before the payload is looked at, so it changes
					// even for a "nil" reply.
					if(webScoketSendInfo.d.toString() != null && webScoketSendInfo.d.toString().equals("nil")){
						fragment.listLayout.setVisibility(View.VISIBLE);
						fragment.refreshLayout.setVisibility(View.GONE);
						fragment.updateLayout.setVisibility(View.GONE);
						if(UserOrderFragment.orderList == null || UserOrderFragment.orderList.size()<1){
							UserOrderFragment.orderList = new ArrayList<OrderInfo>();
							UserOrderFragment.noOrderImage.setVisibility(View.VISIBLE);
						}
						UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
						UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
						UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
						UserOrderFragment.orderAdapter.notifyDataSetChanged();
						fragment.startLoadingTask(0);
					} else if(webScoketSendInfo.d.toString() != null){
						ArrayList<OrderInfo> orders = JsonUtils.parseOrderListWebSocketSendInfo(message).d;
						if (orders != null && orders.size() > 0) {
							if (fragment.loadDirection == 2
									&& (UserOrderFragment.orderList != null && UserOrderFragment.orderList.size() > 0)) {
								UserOrderFragment.orderList.addAll(orders);
								if(UserOrderFragment.orderList.size() >= fragment.pageSize * fragment.pageIndex){
									fragment.pageIndex++;
								}
							} else {
								// In this branch a page that is not appended always replaces the
								// list, but the adapter is rebuilt only when loadState is 1; with
								// loadState 0 the existing adapter is the one notified below.
								UserOrderFragment.orderList = new ArrayList<OrderInfo>();
								UserOrderFragment.orderList.addAll(orders);
								if(fragment.loadState == 1){
									UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
									UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
									UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
								}
							}
						}
						if(UserOrderFragment.orderList == null || UserOrderFragment.orderList.size() == 0){
							UserOrderFragment.orderList = new ArrayList<OrderInfo>();
							UserOrderFragment.noOrderImage.setVisibility(View.VISIBLE);
						}
						else{
							UserOrderFragment.noOrderImage.setVisibility(View.GONE);
						}
						fragment.listLayout.setVisibility(View.VISIBLE);
						fragment.refreshLayout.setVisibility(View.GONE);
						fragment.updateLayout.setVisibility(View.GONE);
						UserOrderFragment.orderAdapter.notifyDataSetChanged();
						fragment.startLoadingTask(0);
					} else {
						ToastUtils.showToastShort(MainActivity.instance, "服务器处理错误");
					}
					// With loadState 0 this reply is followed by an all-orders load: the tab
					// labels are set for the all-orders tab, the empty image is hidden and
					// loadOrders("UP") is called; with loadState 1 only the dialog is dismissed.
					if(fragment.loadState == 0){
						fragment.allOrderLayout.setBackgroundDrawable(fragment.getResources()
								.getDrawable(R.drawable.semicircle_label));
				    	fragment.advanceOrderLayout.setBackgroundDrawable(fragment.getResources()
				    			.getDrawable(R.drawable.semicircle_label_hover));
				    	UserOrderFragment.noOrderImage.setVisibility(View.GONE);
						fragment.loadOrders("UP");
					} else{
						ProgressDialogHelper.dismissProgressDialog(fragment.loadingDialog);
					}
				} else if (webScoketSendInfo != null && webScoketSendInfo.m == 10 && webScoketSendInfo.s == 1){// 全部订单返回
					//当前是即时订单状态
					App.orderMode = 0;
					// Parsed before the "nil" test with the full-list parser; its d carries a
					// result code and an orderTab array.
					OrderAllListWebScoketSendInfo allOrderInfo = JsonUtils.parseOrderAllListWebSocketSendInfo(message);
					if(webScoketSendInfo.d.toString() != null && webScoketSendInfo.d.toString().equals("nil")){
						fragment.listLayout.setVisibility(View.VISIBLE);
						fragment.refreshLayout.setVisibility(View.GONE);
						fragment.updateLayout.setVisibility(View.GONE);
						if(UserOrderFragment.orderList == null || UserOrderFragment.orderList.size()<1){
							UserOrderFragment.orderList = new ArrayList<OrderInfo>();
							UserOrderFragment.noOrderImage.setVisibility(View.VISIBLE);
						}
						UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
						UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
						UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
						UserOrderFragment.orderAdapter.notifyDataSetChanged();
						fragment.startLoadingTask(0);
					} else if(webScoketSendInfo.d.toString() != null){
						//第一种情况：后台返回为空
						if (allOrderInfo.d.result.equals("3")
								&& (UserOrderFragment.orderList == null || UserOrderFragment.orderList.size() == 0)) {
							fragment.listLayout.setVisibility(View.VISIBLE);
							fragment.refreshLayout.setVisibility(View.GONE);
							fragment.updateLayout.setVisibility(View.GONE);
							UserOrderFragment.noOrderImage.setVisibility(View.VISIBLE);
							UserOrderFragment.orderList = new ArrayList<OrderInfo>();
							UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
							UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
							UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
							UserOrderFragment.orderAdapter.notifyDataSetChanged();
						}	
						//其他情况
						else {
							// A null or empty orderTab leaves the list as it was, and the size
							// check below then decides the empty image.
							ArrayList<OrderInfo> orders = allOrderInfo.d.orderTab;
							if (orders != null && orders.size() > 0) {
								// Same append and page-advance rule as the other two branches.
								if (fragment.loadDirection == 2
										&& (UserOrderFragment.orderList != null && UserOrderFragment.orderList.size() > 0)) {
									UserOrderFragment.orderList.addAll(orders);
									if(UserOrderFragment.orderList.size() >= fragment.pageSize * fragment.pageIndex){
										fragment.pageIndex++;
									}
								}
								else {
									UserOrderFragment.orderList = new ArrayList<OrderInfo>();
									UserOrderFragment.orderList.addAll(orders);
									UserOrderFragment.orderAdapter = new OrderAdapter(UserOrderFragment.orderList, UserOrderFragment.refreshList);
									UserOrderFragment.refreshList.setAdapter(UserOrderFragment.orderAdapter);
									UserOrderFragment.refreshList.setOnItemClickListener(new NoOpItemClickListener(fragment));
								}
							}
							if(UserOrderFragment.orderList == null || UserOrderFragment.orderList.size() == 0){
								UserOrderFragment.orderList = new ArrayList<OrderInfo>();
								UserOrderFragment.noOrderImage.setVisibility(View.VISIBLE);
							}
							else{
								UserOrderFragment.noOrderImage.setVisibility(View.GONE);
							}
							fragment.listLayout.setVisibility(View.VISIBLE);
							fragment.refreshLayout.setVisibility(View.GONE);
							fragment.updateLayout.setVisibility(View.GONE);
							UserOrderFragment.orderAdapter.notifyDataSetChanged();
							fragment.startLoadingTask(0);
						}
					} else {
						ToastUtils.showToastShort(MainActivity.instance, "服务器处理错误");
					}
					ProgressDialogHelper.dismissProgressDialog(fragment.loadingDialog);
				}
				break;
			case 3:// 连接关闭
				// Close events get the same tab check, so the timers are left running if another
				// tab is current.
				if (App.currentTab != 2) {
					Logger.debug("当前fragment不是这个页面，不处理此消息");
					return;
				}
				// Logs the close code and reason carried in msg.obj.
				Logger.debug(fragment.className + "，请您联系服务人员，错误信息：411-["+ msg.obj.toString() + "]");
				// 关闭定时任务
				if (fragment.upTimer != null) {
					fragment.upTimer.cancel();
					fragment.upTimer = null;
				}
				if (fragment.downTimer != null) {
					fragment.downTimer.cancel();
					fragment.downTimer = null;
				}
				if (fragment.pollTimer != null) {
					fragment.pollTimer.cancel();
					fragment.pollTimer = null;
				}
				ProgressDialogHelper.dismissProgressDialog(fragment.loadingDialog);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
