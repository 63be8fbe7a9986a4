/*
 * Shows the user's wallet and a pull-to-refresh list of payment records that loads page by page.
 * loadByDirection turns a pull direction into a 1-based StartNum/EndNum range inside a PayRecord.
 * submitPayRecord serialises that record, sends it through the base activity, and starts a
 * two-second retry timer when the first send returns anything but 2. onCreate creates the record
 * list and its adapter, and it starts the first load only while loadedAt is 0. onDestroy
 * unregisters the handler, cancels the timer and dismisses the dialog.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.PayRecordAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.PayRecord;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

public class MyWalletView extends BaseActivity {
	Context context;
	static final String className = MyWalletView.class.getName();

	protected View rootView;

	private TextView titleView;
	TextView walletNumberView;

	Button payButton;
	public PullToRefreshListView pullListView;

	LinearLayout pullListLayout;
	LinearLayout refLayout;
	LinearLayout reloadLayout;

	/**
	 * Backing list handed to PayRecordAdapter in onCreate; the adapter receives this same list
	 * object.
	 */
	ArrayList<PayRecord> records = null;
	public PayRecordAdapter recordAdapter = null;

	/**
	 * For a DOWN load, pageIndex and pageSize set the requested record range, and firstNum is the
	 * 1-based number of the first record.
	 */
	int pageIndex = 0;
	private int firstNum = 1;
	private int offset = 0;
	int pageSize = 5;

	/**
	 * Set to 2 for a DOWN load and 1 for an UP load; any other direction leaves it unchanged.
	 */
	int loadDirection = 0;

	/**
	 * Zero means nothing has been loaded yet, which makes onCreate start the first DOWN load.
	 */
	public long loadedAt = 0;

	/**
	 * resultHandler is the one registered through connect in onCreate; recordHandler is created
	 * here beside it.
	 */
	Handler recordHandler = new WalletRefreshHandler(this);
	Handler resultHandler = new WalletMessageHandler(this);

	Timer timer;

	ProgressDialog progressDialog;

	/**
	 * Each call starts a new DelayedMessageThread with the given delay, and no reference to it is
	 * kept.
	 */
	void startLoadThread(int delayMillis) {
		final DelayedMessageThread dmt = new DelayedMessageThread(this, delayMillis);
		dmt.start();
	}

	/**
	 * Builds one JSON string from the payload and reuses it for the first send and for every
	 * retry. The dialog is kept in a field so onDestroy can dismiss it.
	 */
	private void submitPayRecord(PayRecord payRecord) {
		boolean available = NetworkUtils.isNetworkAvailable(context);

		if (available) {
			progressDialog = ProgressDialogHelper.showProgressDialog(context, R.string.app_name, R.string.apploadtext, null);

			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 4;
			webScoketSendInfo.s = 19;
			webScoketSendInfo.d = payRecord;

			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));

			String cmd = JsonUtils.toJson(webScoketSendInfo);

			int state = this.sendMessage(cmd);
			Logger.debug("第1次发送，返回值：" + state);

			// A first send returning anything but 2 starts a timer. It runs the retry task
			// immediately and then every 2000 ms until onDestroy cancels it.
			if (state != 2) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new WalletRetryTask(this, cmd), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			ProgressDialogHelper.dismissProgressDialog(progressDialog);
		}
	}

	/**
	 * With pageSize 5 and firstNum 1, a DOWN load at pageIndex 0 requests StartNum 1 and EndNum 5.
	 * At pageIndex 2 it requests 2*5+1=11 to 5+5*2=15. UP always requests 1 to 5. Any other string
	 * leaves both range fields unset but still submits the record.
	 */
	public void loadByDirection(String direction) {
		PayRecord payRecord = new PayRecord();

		payRecord.UserID = App.userId;

		if (direction.equals("DOWN")) {
			if (pageIndex > 0) {
				// Concatenating with "" turns the computed numbers into the strings assigned to
				// these fields.
				payRecord.StartNum = pageIndex * pageSize + firstNum + "";
			} else {
				payRecord.StartNum = firstNum + "";
			}

			payRecord.EndNum = pageSize + pageSize * pageIndex + "";


			loadDirection = 2;
		} else if (direction.equals("UP")) {
			payRecord.StartNum = firstNum + "";
			payRecord.EndNum = pageSize + "";

			loadDirection = 1;
		}

		this.submitPayRecord(payRecord);

	}

	public void doBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		context = this;

		this.connect(className, resultHandler);

		setContentView(R.layout.my_wallet_view);

		rootView = findViewById(R.id.my_wallet_view);

		titleView = (TextView) rootView.findViewById(R.id.headtext);
		titleView.setText(R.string.mywallet_title);

		walletNumberView = (TextView) this.findViewById(R.id.wallet_number);

		pullListLayout = (LinearLayout) this.findViewById(R.id.main_Layout_PullList);
		refLayout = (LinearLayout) this.findViewById(R.id.main_Layout_ref);
		reloadLayout = (LinearLayout) this.findViewById(R.id.click_update_load);
		reloadLayout.setOnClickListener(new WalletRetryClickListener(this));

		payButton = (Button) this.findViewById(R.id.paybtn);
		payButton.setOnClickListener(new WalletRechargeClickListener(this));

		pullListView = (PullToRefreshListView) this.findViewById(R.id.def_mywalletview_PullList);
		WalletPullRefreshListener refreshListener = new WalletPullRefreshListener(this);
		// With PULL_FROM_END, only pulling from the end of the list fires the refresh listener.
		pullListView.setMode(Mode.PULL_FROM_END);
		pullListView.setOnRefreshListener(refreshListener);
		pullListView.getRefreshableView().setSelector(R.drawable.list_selector);

		// Creates the list only when it is absent, so the adapter below always receives a non-null
		// list.
		if (records == null) {
			records = new ArrayList<PayRecord>();
		}

		recordAdapter = new PayRecordAdapter(context, records, pullListView);
		pullListView.setAdapter(recordAdapter);

		// The screen starts with the list visible and the refresh and reload panels hidden.
		pullListLayout.setVisibility(View.VISIBLE);
		refLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);

		// While loadedAt is still 0, the first page is requested through a DOWN load.
		if (loadedAt == 0) {
			loadByDirection("DOWN");
		}

		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregister(className);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		ProgressDialogHelper.dismissProgressDialog(progressDialog);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Same rule as the other screens: when App.needsRefresh is set and this class is the top
		// activity, the screen finishes.
		if (App.needsRefresh) {
			final String topClassName = SystemUtils.getTopActivity(this.getBaseContext());

			if (className.equals(topClassName)) {
				this.finish();
			}
		}

	}
}
