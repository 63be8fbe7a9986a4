/*
 * Shows one order's details and progress, and sends four kinds of order request through the base
 * activity. Each request method builds an OrderInfo from App.userId and the orderId taken from the
 * launching intent, serialises it and sends it once. If that send returns anything but 2, the
 * method starts a two-second retry timer in its own field, and onDestroy cancels every timer that
 * is set. onCreate fills the views from intent extras, builds the car and level spinners from the
 * saved car list, and chooses the first request from the morderListType extra. updateProgress maps
 * a status code to a percentage, a label and a ring size.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.symevex.xiche.utils.CircleProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

public class OrderDetailsActivity extends BaseActivity {
	static final String className = OrderDetailsActivity.class.getName();
	Context context;
	protected View rootView;
	private TextView titleView;
	TextView orderIdView;
	TextView addressView;
	TextView carNumberView;
	TextView cleanTypeView;
	TextView noteView;
	TextView timeView;
	/**
	 * Set from the OrderId extra in onCreate and copied into every request payload.
	 */
	String orderId;
	/**
	 * There is one timer per request kind, so retries for one request never overwrite another
	 * request's timer. onDestroy cancels each timer that is non-null.
	 */
	Timer detailTimer;
	Timer payTimer;
	Timer statusTimer;
	Timer infoTimer;
	private TextView payTypeView;
	Button undoButton;
	private Button updateButton;

	private TextView progressText;
	private TextView statusText;
	private CircleProgress progressRing;
	/**
	 * Labels loaded from R.array.affair_level and added to the level spinner.
	 */
	private String[] levelNames;
	/**
	 * Cars parsed from the saved "usercar_info" preference. When the result is null or empty,
	 * neither spinner is set up.
	 */
	private ArrayList<UserCar> userCars;
	int currentStatus;

	RelativeLayout buttonLayout;

	LinearLayout changeLayout;
	RelativeLayout sureLayout;
	LinearLayout fillinCarLayout;
	private Button finishButton;

	LinearLayout washLayout;
	LinearLayout carNumberLayout;
	LinearLayout advanceLayout;
	View lineView;

	ProgressDialog progressDialog;

	String pendingText = "";
	/**
	 * Still false when onCreate reads it, so the button row starts hidden.
	 */
	private boolean buttonVisible = false;

	int pendingState = 0;

	boolean autoRefresh = true;

	int retryCount = 0;

	/**
	 * Registered through connect in onCreate under className, and unregistered in onDestroy.
	 */
	Handler orderHandler = new OrderDetailsMessageHandler(this);

	String detailsType;

	/**
	 * Used when the morderListType extra is missing or is anything other than "0". Its retries run
	 * on infoTimer.
	 */
	private void requestOrderInfo() {
		boolean available = NetworkUtils.isNetworkAvailable(context);
		if (available) {
			progressDialog = ProgressDialogHelper.showProgressDialog(context, R.string.app_name, R.string.apploadtext, null);

			OrderInfo orderInfo = new OrderInfo();
			orderInfo.UserID = App.userId;
			orderInfo.OrderId = orderId;

			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 8;
			webScoketSendInfo.s = 7;
			webScoketSendInfo.d = orderInfo;

			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));

			String cmd = JsonUtils.toJson(webScoketSendInfo);

			int state = this.sendMessage(cmd);
			Logger.debug("第1次发送，返回值：" + state);

			// Retries for this request go to infoTimer: one immediately, then one every 2000 ms
			// until cancelled.
			if (state != 2) {
				infoTimer = new Timer();
				infoTimer.scheduleAtFixedRate(new OrderInfoSendTask(this, cmd), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			if (progressDialog != null) {
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}
	}

	/**
	 * Compares status in turn with ConstantValues.errorCodes[0] to [4]; a status equal to
	 * errorCodes[2], for example, shows "40%" and a ring value of 40. If none match, status is
	 * parsed as an integer, and the view shows 100% only when that number is greater than
	 * errorCodes[4]. A smaller number leaves the views as they were, and a non-numeric string
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	final void updateProgress(String status) {
		if (status.equals(ConstantValues.errorCodes[0])) {
			progressText.setText("100%");
			statusText.setText("已关闭");
			// In this first branch the text reads "100%" while the ring's last argument is 0. In
			// the other branches the last argument equals the percentage shown.
			progressRing.setRingSize(10, 0, 0);
		} else if (status.equals(ConstantValues.errorCodes[1])) {
			progressText.setText("20%");
			statusText.setText("等待接单");
			progressRing.setRingSize(10, 0, 20);
		} else if (status.equals(ConstantValues.errorCodes[2])) {
			progressText.setText("40%");
			statusText.setText("商户接单");
			progressRing.setRingSize(10, 0, 40);
		} else if (status.equals(ConstantValues.errorCodes[3])) {
			progressText.setText("60%");
			statusText.setText("等待洗车");
			progressRing.setRingSize(10, 0, 60);
		} else if (status.equals(ConstantValues.errorCodes[4])) {
			progressText.setText("80%");
			statusText.setText("等待结算");
			progressRing.setRingSize(10, 0, 80);
		} else if (Integer.parseInt(status) > Integer
				.parseInt(ConstantValues.errorCodes[4])) {
			progressText.setText("100%");
			statusText.setText("支付完成结单");
			progressRing.setRingSize(10, 0, 100);
		}
	}

	/**
	 * Used when morderListType is exactly "0". Its retries run on detailTimer.
	 */
	private void requestOrderDetail() {
		boolean available = NetworkUtils.isNetworkAvailable(context);

		if (available) {
			progressDialog = ProgressDialogHelper.showProgressDialog(context, R.string.app_name, R.string.apploadtext, null);

			OrderInfo orderInfo = new OrderInfo();
			orderInfo.UserID = App.userId;
			orderInfo.OrderId = orderId;

			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 4;
			webScoketSendInfo.s = 12;
			webScoketSendInfo.d = orderInfo;

			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));

			String cmd = JsonUtils.toJson(webScoketSendInfo);

			int state = this.sendMessage(cmd);
			Logger.debug("第1次发送，返回值：" + state);

			if (state != 2) {
				detailTimer = new Timer();
				detailTimer.scheduleAtFixedRate(new OrderDetailSendTask(this, cmd), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			if (progressDialog != null) {
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}
	}

	/**
	 * Package-private and final, so other classes in this package can call it. Its retries run on
	 * payTimer.
	 */
	final void requestCompleteOrder() {
		boolean available = NetworkUtils.isNetworkAvailable(context);

		if (available) {
			progressDialog = ProgressDialogHelper.showProgressDialog(context, R.string.app_name, R.string.apploadtext, null);

			OrderInfo orderInfo = new OrderInfo();
			orderInfo.UserID = App.userId;
			orderInfo.OrderId = orderId;

			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 4;
			webScoketSendInfo.s = 18;
			webScoketSendInfo.d = orderInfo;

			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));

			String cmd = JsonUtils.toJson(webScoketSendInfo);

			int state = this.sendMessage(cmd);
			Logger.debug("第1次发送，返回值：" + state);

			if (state != 2) {
				payTimer = new Timer();
				payTimer.scheduleAtFixedRate(new CompleteOrderSendTask(this, cmd), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			if (progressDialog != null) {
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}
	}

	/**
	 * Package-private and final like requestCompleteOrder. Its retries run on statusTimer.
	 */
	final void requestOrderUpdate() {
		boolean available = NetworkUtils.isNetworkAvailable(context);

		if (available) {
			progressDialog = ProgressDialogHelper.showProgressDialog(context, R.string.app_name, R.string.apploadtext, null);

			OrderInfo order = new OrderInfo();
			order.UserID = App.userId;
			order.OrderId = orderId;

			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 8;
			webScoketSendInfo.s = 5;
			webScoketSendInfo.d = order;

			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));

			String cmd = JsonUtils.toJson(webScoketSendInfo);

			int state = this.sendMessage(cmd);
			Logger.debug("第1次发送，返回值：" + state);

			if (state != 2) {
				statusTimer = new Timer();
				statusTimer.scheduleAtFixedRate(new OrderDetailsRetryTask(this, cmd), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			if (progressDialog != null) {
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}

	}

	public void doBack(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d("", "从上一个activity接收到数据");
		// Every result code just breaks, so returning from another screen changes nothing here.
		switch (resultCode) {
		case RESULT_OK:

			break;
		case RESULT_CANCELED:
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_order);

		// connect runs before either request at the end of onCreate, so the handler is registered
		// before the first send.
		this.connect(className, orderHandler);

		context = this;

		rootView = findViewById(R.id.orderxml);

		advanceLayout = (LinearLayout) this.findViewById(R.id.advancelinearid);
		advanceLayout.setVisibility(View.GONE);
		lineView = this.findViewById(R.id.lineid);
		lineView.setVisibility(View.GONE);

		titleView = (TextView) this.findViewById(R.id.headtext);
		titleView.setText(R.string.orderDetails_title);

		// Read before the request methods run at the end of onCreate, because they copy orderId
		// into the payload.
		orderId = this.getIntent().getStringExtra("OrderId");
		buttonLayout = (RelativeLayout) this.findViewById(R.id.orderbtnid);
		orderIdView = (TextView) this.findViewById(R.id.orderid);

		addressView = (TextView) this.findViewById(R.id.addressid);

		carNumberView = (TextView) this.findViewById(R.id.carnumid);
		cleanTypeView = (TextView) this.findViewById(R.id.cleancartypeid);

		payTypeView = (TextView) findViewById(R.id.paytypeid);

		noteView = (TextView) findViewById(R.id.noteid);

		undoButton = (Button) findViewById(R.id.undoordertextView);
		timeView = (TextView) findViewById(R.id.timeid);

		undoButton.setOnClickListener(new OrderActionClickListener(this));

		orderIdView.setText("订单号：" + this.getIntent().getStringExtra("OrderId"));

		addressView.setText(this.getIntent().getStringExtra("address"));

		// The spinner loop below compares this car number against each saved car to choose the
		// preselected entry.
		carNumberView.setText(this.getIntent().getStringExtra("OrderCarNumber"));

		this.levelNames = getResources().getStringArray(R.array.affair_level);

		payTypeView.setText("未选择");

		// buttonVisible is always false at this point, so this takes the GONE branch.
		if (buttonVisible) {
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.GONE);
		}
		changeLayout = (LinearLayout) this.findViewById(R.id.order_change);
		sureLayout = (RelativeLayout) this.findViewById(R.id.order_surebtn);
		fillinCarLayout = (LinearLayout) this
				.findViewById(R.id.fillin_mycar_line);
		changeLayout.setVisibility(View.GONE);

		sureLayout.setVisibility(View.GONE);
		fillinCarLayout.setVisibility(View.GONE);

		finishButton = (Button) findViewById(R.id.order_finish);
		washLayout = (LinearLayout) this.findViewById(R.id.order_wash);
		carNumberLayout = (LinearLayout) this.findViewById(R.id.carnumid_line);

		// The parsed list is cast to ArrayList without a check; the null and size test below
		// guards the spinner setup.
		userCars = (ArrayList<UserCar>) JsonUtils.parseUserCarList(PreferenceUtils.getUserString(this, "usercar_info"));
		if (userCars != null && userCars.size() > 0) {
			String[] carNumbers = new String[userCars.size()];
			int carIndex = 0;
			// Each label is "number  name type". For example, if the saved cars are A, B and C and
			// the shown number equals B's, carIndex becomes 1. With no match the index stays 0,
			// and with several matches the last one wins.
			for (int i = 0; i < userCars.size(); i++) {
				UserCar userCar = userCars.get(i);
				carNumbers[i] = userCar.UserCarNumer + "  " + userCar.UserName
						+ " " + userCar.UserCarType;
				if (carNumberView.getText().toString()
						.equals(userCar.UserCarNumer)) {
					carIndex = i;
				}
			}

			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					getBaseContext(), R.layout.item_cleancartype);
			for (int i = 0; i < carNumbers.length; i++) {
				adapter.add(carNumbers[i]);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner carPositionSpinner = (Spinner) findViewById(R.id.fillin_mycar);
			carPositionSpinner.setAdapter(adapter);
			carPositionSpinner
					.setOnItemSelectedListener(new OrderPositionSelectedListener(
							this));
			carPositionSpinner.setSelection(carIndex);

			// The loop never changes choice from 0, so the level spinner preselects its first
			// entry.
			int choice = 0;

			ArrayAdapter<CharSequence> levelAdapter = new ArrayAdapter<CharSequence>(
					getBaseContext(), R.layout.item_cleancartype);
			for (int i = 0; i < levelNames.length; i++) {
				levelAdapter.add(levelNames[i]);
				if (i == choice) {
					choice = i;
				}
			}
			levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner carTypeSpinner = (Spinner) findViewById(R.id.fillin_car_way);
			carTypeSpinner.setAdapter(levelAdapter);
			carTypeSpinner
					.setOnItemSelectedListener(new CarTypeSelectedListener(this));
			carTypeSpinner.setSelection(choice);

		}

		finishButton.setOnClickListener(new PayStatusClickListener(this));

		updateButton = (Button) this.findViewById(R.id.order_updatebtn);

		updateButton.setOnClickListener(new OrderViewResetClickListener(this));

		progressRing = (CircleProgress) this.findViewById(R.id.roundBar4);
		progressText = (TextView) this.findViewById(R.id.progresstext);
		statusText = (TextView) this.findViewById(R.id.orderstatustext);

		// Exactly "0" calls requestOrderDetail; any other value, or a missing extra, calls
		// requestOrderInfo.
		if (this.getIntent().getStringExtra("morderListType") != null) {
			if (this.getIntent().getStringExtra("morderListType").equals("0")) {
				requestOrderDetail();
			} else {
				requestOrderInfo();
			}
		} else {
			requestOrderInfo();
		}

		detailsType = this.getIntent().getStringExtra("orderDetailsType");

		// Clears the shared App.flagU flag and adds this activity to the App instance's activity
		// list.
		App.flagU = false;

		App.getInstance().addActivity(this);

		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregister(className);
		// Each non-null timer is cancelled and cleared, so no retry task outlives the activity.
		if (detailTimer != null) {
			detailTimer.cancel();
			detailTimer = null;
		}

		if (payTimer != null) {
			payTimer.cancel();
			payTimer = null;
		}

		if (statusTimer != null) {
			statusTimer.cancel();
			statusTimer = null;
		}

		if (infoTimer != null) {
			infoTimer.cancel();
			infoTimer = null;
		}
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
		// When App.needsRefresh is set and this class is the top activity, the screen finishes
		// itself.
		if (App.needsRefresh) {
			final String topClassName = SystemUtils
					.getTopActivity(this.getBaseContext());

			if (className.equals(topClassName)) {
				this.finish();
			}
		}
	}
}
