/*
 * Shows the user's wash tickets in a list that can be pulled from either end and loads them page
 * by page over the connection opened by BaseActivity.connect. onPullRefresh builds a
 * CleanCarTicket request holding the user id and a row range. requestTickets turns it into JSON
 * and sends it, repeating on a Timer unless the first send returns 2. Replies go to
 * CleanCardMessageHandler, registered under TAG in onCreate and unregistered in onDestroy.
 * loadType, currentPage and the dialog and timer fields are shared with the handlers and tasks
 * that receive this activity.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.PayTicketAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCarTicket;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;

public class CleanCardActivity extends BaseActivity {
	final static String TAG = CleanCardActivity.class.getName();
	public PullToRefreshListView pullListView;
	LinearLayout pullListLayout, refreshLayout, clickUpdateLayout;
	ProgressDialog progressDialog;
	Timer timer;
	ArrayList<CleanCarTicket> ticketList = null;

	private View rootLayout;
	public PayTicketAdapter adapter = null;
	int currentPage = 0;
	private int startIndex = 1;
	int pageSize = 5;
	/**
	 * Records which kind of request was sent last: 1 for a first-page reload, 2 for a next-page
	 * load.
	 */
	int loadType = 0;
	public long lastUpdateTime = 0;
	ImageView noneInfoImage;

	Handler handler = new CleanCardRefreshHandler(this);
	Handler messageHandler = new CleanCardMessageHandler(this);

	/**
	 * 获取票据
	 */
	void loadTickets(int delayed) {
		new CleanCardDelayThread(this, delayed).start();
	}

	/**
	 * 向后台发送请求
	 * 
	 * @param cleanTicket 请求参数
	 */
	private void requestTickets(CleanCarTicket cleanTicket) {
		if (NetworkUtils.isNetworkAvailable(App.appContext)) {
			// The user cannot cancel this dialog; it is dismissed in onDestroy, where any running
			// timer is also stopped.
			this.progressDialog = ProgressDialogHelper.showProgressDialog(App.appContext, R.string.app_name, R.string.apploadtext, null);
			ProgressDialogHelper.setDialogCancelable(progressDialog, false);
			WebScoketSendInfo cmp = new WebScoketSendInfo();
			cmp.m = 4;
			cmp.s = 16;
			cmp.d = cleanTicket;

			Logger.debug("发送cmd:" + JsonUtils.toJson(cmp));

			String requestJson = JsonUtils.toJson(cmp);

			int interval = 2000;// 发送间隔
			// The first send happens right away; any return value other than 2 starts a timer that
			// resends the same JSON every 2000 ms, beginning immediately.
			int isSend = sendMessage(requestJson);
			Logger.debug("第1次发送，返回值：" + isSend);

			// 返回值不为2时定时重复发送
			if (isSend != 2) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new CleanCardSendTask(this, requestJson), 0, interval);
			}

		} else {
			// With no network nothing is sent; the user gets a toast and any dialog still held is
			// dismissed.
			ToastUtils.showToastLong(App.appContext, App.appContext.getString(R.string.poor_net_info));
			if (progressDialog != null) {
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}

	}

	/***
	 * 刷新票据列表
	 * 
	 * @param loadType "DOWN"加载下一页，"UP"重新加载第一页
	 */
	public void onPullRefresh(String loadType) {
		CleanCarTicket cleanCarTicket = new CleanCarTicket();
		cleanCarTicket.UserID = App.userId;

		if (loadType.equals("DOWN")) {
			// With startIndex 1 and pageSize 5, a "DOWN" request at currentPage 1 asks for rows 6
			// to 10, and at currentPage 2 for rows 11 to 15; currentPage is not advanced in this
			// method.
			cleanCarTicket.StartNum = (startIndex + pageSize * currentPage) + "";
			cleanCarTicket.EndNum = (pageSize + pageSize * currentPage) + "";
			this.loadType = 2;
		} else if (loadType.equals("UP")) {
			// "UP" always asks for rows 1 to 5 and resets currentPage to 1; any other type sends a
			// request with no range set.
			cleanCarTicket.StartNum = startIndex + "";
			cleanCarTicket.EndNum = pageSize + "";
			currentPage = 1;
			this.loadType = 1;
		}
		requestTickets(cleanCarTicket);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_cleancard);
		ScreenAdapter.initScreen(this);
		rootLayout = findViewById(R.id.cleancardlayout);
		currentPage = 1;

		// The message handler is registered under TAG before any request is sent.
		connect(TAG, messageHandler);

		noneInfoImage = (ImageView) findViewById(R.id.iv_none_cleancarticket_info);
		pullListLayout = (LinearLayout) findViewById(R.id.main_Layout_PullList);
		refreshLayout = (LinearLayout) findViewById(R.id.main_Layout_ref);
		clickUpdateLayout = (LinearLayout) findViewById(R.id.click_update_load);
		clickUpdateLayout.setOnClickListener(new CleanCardLoadMoreClickListener(this));

		pullListView = (PullToRefreshListView) findViewById(R.id.def_cleanticketFragment_PullList);
		CleanCardPullListener listener = new CleanCardPullListener(this);
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(listener);

		ListView lv = pullListView.getRefreshableView();
		lv.setSelector(R.drawable.list_selector);

		// lastUpdateTime starts at 0, so a new activity always requests the first page, and does
		// so before the adapter below exists.
		if (lastUpdateTime == 0) {
			onPullRefresh("UP");
		}
		// When nothing has arrived yet, the adapter gets an empty list to bind to.
		if (ticketList == null) {
			ticketList = new ArrayList<CleanCarTicket>();
		}
		adapter = new PayTicketAdapter(ticketList, pullListView, 1);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(new CleanCardItemClickListener(this));
		pullListLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		clickUpdateLayout.setVisibility(View.GONE);

		ScreenAdapter.adaptView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregister(TAG);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Cancelling and clearing the timer stops any resends once the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		ProgressDialogHelper.dismissProgressDialog(progressDialog);
	}
}
