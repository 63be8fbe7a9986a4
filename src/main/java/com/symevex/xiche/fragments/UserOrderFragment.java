/*
 * Shows the user's orders in a pull-to-refresh list and requests pages of them through
 * sendMessage. onCreate registers pollHandler under className, and onCreateView then builds the
 * list and starts an "ALLORDER" load while lastRequestTime is 0. loadOrders turns a direction into
 * a StartNum/EndNum range and hands it to one of two senders. Each sender sends once and, unless
 * that send returns 2, keeps resending every two seconds on a Timer. The list view, its adapter,
 * the data and the empty-order image are static, so handlers and listeners reach them without a
 * fragment reference.
 */
package com.symevex.xiche.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.OrderAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.model.OrderInfoList;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 订单列表界面
 */
public class UserOrderFragment extends WebSocketFragment {

	LinearLayout listLayout;

	LinearLayout refreshLayout;

	LinearLayout updateLayout;

	LinearLayout allOrderLayout;

	LinearLayout advanceOrderLayout;

	public static ImageView noOrderImage;

	/**
	 * Static and read directly by OrderRefreshHandler, which checks it for null. It points at the
	 * list in the most recently created view.
	 */
	public static PullToRefreshListView refreshList;

	private int pageOffset = 0;

	/**
	 * Page number used only by "DOWN" requests. It is set to 1 in onCreate and by "UP" and
	 * "ALLORDER", and loadOrders never advances it.
	 */
	int pageIndex = 0;

    Timer upTimer;
    Timer downTimer;

    /**
     * Retry timer for sendOrderRequestWithDialog. OrderPollTask cancels it and sets it to null
     * once a resend returns 2.
     */
    Timer pollTimer;

	long lastLoadTime;

	// 每页数据数量
	int pageSize = 4;

	// 刷新方向
	int loadDirection = 0;

	// 刷新状态（0初次）
	public int loadState = 0;

	public ProgressDialog loadingDialog;

	/**
	 * A value of 0 marks a first load, and loadRefreshOrderList starts the initial "ALLORDER"
	 * request only while it is 0.
	 */
	public long lastRequestTime = 0;

	/**
	 * Shared list behind orderAdapter. "ADVANCEUP" sets it to null, and loadRefreshOrderList
	 * replaces a null with an empty list.
	 */
	public static ArrayList<OrderInfo> orderList = null;

	public static OrderAdapter orderAdapter = null;

	/**
	 * Key under which pollHandler is registered with sendWithCallback, both in onCreate and by
	 * OrderPollTask when a resend returns 0.
	 */
	static final String className = UserOrderFragment.class.getName();

    Handler refreshHandler;

	Handler pollHandler;


	public UserOrderFragment() {
        this.refreshHandler = new OrderRefreshHandler(this);
        this.pollHandler = new OrderListHandler(this);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("", "=====UserOrderFragment onCreate");
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView sends the first request, so the handler is registered
		// before any order request goes out.
		sendWithCallback(className, pollHandler);
		pageIndex = 1;

	}

	void startLoadingTask(int delayMillis) {
        new DelayedMessageThread(this, delayMillis).start();
    }

	/**
	 * Sends one request for the given range and shows a non-cancelable progress dialog only when
	 * loadState is 1. If the first send returns anything other than 2, a new Timer runs
	 * RetrySendTask with the same command at once and then every 2000 ms. With no network it shows
	 * the poor-network toast and dismisses loadingDialog instead.
	 */
	private void sendOrderRequest(OrderInfoList orderInfo) {
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			if (loadState == 1) {
				loadingDialog = ProgressDialogHelper.showProgressDialog(
						MainActivity.instance, R.string.app_name,
						R.string.apploadtext, null);
				ProgressDialogHelper.setDialogCancelable(loadingDialog, false);
			}
			WebScoketSendInfo sendInfo = new WebScoketSendInfo();
			sendInfo.m = 8; // 订单明细
			sendInfo.s = 6; // 订单明细
			sendInfo.d = orderInfo;
			Logger.debug("发送cmd:" + JsonUtils.toJson(sendInfo));
			String command = JsonUtils.toJson(sendInfo);
			int rc = sendMessage(command);
			Logger.debug("第1次发送，返回值：" + rc);
			if (rc != 2) {
				downTimer = new Timer();
                downTimer.scheduleAtFixedRate(new RetrySendTask(this, command), 0,
						(2 * 1000));
			}
		} else {
			ToastUtils.showToastLong(MainActivity.instance,
					MainActivity.instance.getString(R.string.poor_net_info));
			ProgressDialogHelper.dismissProgressDialog(loadingDialog);
		}

	}

    /**
     * Follows the same send-and-retry flow with its own message codes. It always shows a
     * non-cancelable dialog first and retries through OrderPollTask on pollTimer.
     */
    private void sendOrderRequestWithDialog(OrderInfoList orderInfo) {
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name,
					R.string.apploadtext, null);
			ProgressDialogHelper.setDialogCancelable(loadingDialog, false);
			WebScoketSendInfo wssi = new WebScoketSendInfo();
			wssi.m = 10; // 全部订单列表
			wssi.s = 1; // 全部订单列表
			wssi.d = orderInfo;
			Logger.debug("发送cmd:" + JsonUtils.toJson(wssi));
			String command = JsonUtils.toJson(wssi);
			int rc = sendMessage(command);
			Logger.debug("第1次发送，返回值：" + rc);
			if (rc != 2) {
                pollTimer = new Timer();
                pollTimer.scheduleAtFixedRate(new OrderPollTask(this, command), 0,
						(2 * 1000));
			}
		} else {
			ToastUtils.showToastLong(MainActivity.instance,
					MainActivity.instance.getString(R.string.poor_net_info));
			ProgressDialogHelper.dismissProgressDialog(loadingDialog);
		}

	}


	/**
	 * Builds a page request for App.userId from a direction string, which must not be null. An
	 * unknown value sends nothing. With pageSize 4, pageIndex 1 and pageOffset 0, "DOWN" asks for
	 * StartNum 4 to EndNum 8, while "UP", "ADVANCEUP" and "ALLORDER" ask for 0 to 4.
	 */
	public void loadOrders(String direction) {
		OrderInfoList orderInfo = new OrderInfoList();
		orderInfo.UserID = App.userId;
		if (direction.equals("DOWN")) {
			orderInfo.StartNum = (pageOffset + (pageSize * pageIndex)) + "";
			orderInfo.EndNum = (pageSize + pageSize * pageIndex) + "";
			loadDirection = 2;
			// While loadState is 0 the dialog sender is used. Otherwise sendOrderRequest decides
			// for itself, showing a dialog only when loadState is 1.
			if (loadState == 0) {
				sendOrderRequestWithDialog(orderInfo);
			} else {
				sendOrderRequest(orderInfo);
			}
		} else if (direction.equals("UP")) {
			orderInfo.StartNum = pageOffset + "";
			orderInfo.EndNum = pageSize + "";
			pageIndex = 1;
			loadDirection = 1;
			if (loadState == 0) {
				sendOrderRequestWithDialog(orderInfo);
			} else {
				sendOrderRequest(orderInfo);
			}
		} else if (direction.equals("ADVANCEUP")) {
			// "ADVANCEUP" always goes through sendOrderRequest and leaves pageIndex and
			// loadDirection unchanged.
			orderList = null;
			orderInfo.StartNum = pageOffset + "";
			orderInfo.EndNum = pageSize + "";
			sendOrderRequest(orderInfo);
		} else if (direction.equals("ALLORDER")) {
			orderInfo.StartNum = pageOffset + "";
			orderInfo.EndNum = pageSize + "";
			pageIndex = 1;
			loadDirection = 1;
			sendOrderRequestWithDialog(orderInfo);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("", "=====UserOrderFragment onCreateView");
		View view = inflater.inflate(R.layout.fragment_userorder, null);

		noOrderImage = (ImageView) view.findViewById(R.id.iv_none_order_info);

		listLayout = (LinearLayout) view.findViewById(R.id.main_Layout_PullList);
		refreshLayout = (LinearLayout) view.findViewById(R.id.main_Layout_ref);
		updateLayout = (LinearLayout) view.findViewById(R.id.click_update_load);
		updateLayout.setOnClickListener(new NetworkAllOrderClickListener(this));


		// Runs before the visibility changes below and may already send the first request.
		loadRefreshOrderList(view);

		listLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		updateLayout.setVisibility(View.GONE);

		allOrderLayout = (LinearLayout) view.findViewById(R.id.allorderview);
		advanceOrderLayout = (LinearLayout) view
				.findViewById(R.id.aadvanceorderview);
		// The two tabs start with different backgrounds: semicircle_label for the all-orders tab
		// and the hover drawable for the other.
		allOrderLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.semicircle_label));
		advanceOrderLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.semicircle_label_hover));
        allOrderLayout.setOnClickListener(new AllOrderTabClickListener(this));
        advanceOrderLayout.setOnClickListener(new AdvanceOrderTabClickListener(this));
		ScreenAdapter.adaptView(view);
		return view;
	}

    private void loadRefreshOrderList(View v) {
        refreshList = (PullToRefreshListView) v.findViewById(R.id.def_studyFragment_PullList); // ListView的主体

        PullRefreshListener refreshCallback = new PullRefreshListener(this);

        // 设置模式：下拉刷新和上拉加载
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        refreshList.setOnRefreshListener(refreshCallback);

        refreshList.getRefreshableView()
                .setSelector(R.drawable.list_selector);

        // The first "ALLORDER" request is sent with loadState 0, which forces the dialog sender,
        // before the adapter is attached.
        if (lastRequestTime == 0) {
            loadState = 0; // 首次加载显示dialog
            loadOrders("ALLORDER");
        }

        // An existing list survives view recreation. Only a null, as on the first run or after
        // "ADVANCEUP", gets a new empty list.
        if (orderList == null) {
            orderList = new ArrayList<OrderInfo>();
        }

        // A new adapter wraps the shared list on every view creation and replaces the static
        // reference.
        orderAdapter =  new OrderAdapter(orderList, refreshList);

        refreshList.setAdapter(orderAdapter);
        refreshList.onRefreshComplete();

        // List点击
        refreshList.setOnItemClickListener(new NoOpItemClickListener(this));

    }

}
