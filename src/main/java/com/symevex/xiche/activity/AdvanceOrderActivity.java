/*
 * Lets the user pick today or tomorrow plus an hour and minute on three wheels, then sends an
 * advance order built from the OrderInfo passed in the intent under "orderInfo". onCreate fills
 * the wheel labels, starts the wheels at today and the current time, shares one item listener
 * across them and registers messageHandler with the shared socket. updateTimeText renders the
 * choice for display. sendAdvanceOrder reads the same wheel positions to build a timestamp, sends
 * the order through BaseActivity.sendMessage and starts a repeat timer if the first send fails.
 * onDestroy unregisters the handler and cancels that timer.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.TextGalleryAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.AdvanceOrderInfo;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.symevex.xiche.widget.TosItemListener;
import com.symevex.xiche.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class AdvanceOrderActivity extends BaseActivity {
	
	protected View rootView;
	
	static final String className = AdvanceOrderActivity.class.getName();

	private Button cancelButton;
	private Button sureButton;
	private OrderInfo orderInfo = null;
	private TosItemListener itemSelectedListener = new AdvanceOrderItemClickListener(this);

	/**
	 * Wheel position 0 is today and 1 is tomorrow. updateTimeText tests day == 1 and
	 * sendAdvanceOrder tests day != 0, which agree only while there are exactly two entries.
	 */
	private String[] dayNames = new String[] { "今天", "明天" };
	private String[] hours;
	private String[] minutes;

	WheelView dayWheel = null;
	WheelView hourWheel = null;
	WheelView minuteWheel = null;

	View decorView = null;
	TextView timeText = null;
	boolean hasTime = false;

	Context context;

	ProgressDialog loadingDialog;

	/**
	 * 立即下单集合
	 */
	private ArrayList<AdvanceOrderInfo> orderList;
	
	Handler messageHandler=new AdvanceOrderHandler(this);

	Timer sendTimer;

	/**
	 * 更新时间显示
	 */
	final void updateTimeText() {
		// Wheel positions double as values: hour position i is hour i and minute position i is
		// minute i. For example, positions 1, 14 and 5 give 明天14时5分, with the minute not
		// zero-padded.
		int day = dayWheel.getSelectedItemPosition();
		int hour = hourWheel.getSelectedItemPosition();
		int minute = minuteWheel.getSelectedItemPosition();

		StringBuilder advanceOrder = new StringBuilder();
		advanceOrder.append(day == 1 ? "明天" : "今天");
		advanceOrder.append(hour);
		advanceOrder.append("时");
		advanceOrder.append(minute);
		advanceOrder.append("分");

		timeText.setText(advanceOrder.toString());
	}

	/**
	 * 发送预约订单
	 */
	final void sendAdvanceOrder() {

		if (NetworkUtils.isNetworkAvailable(context)) {

			// Sets the shared App.userStatus before anything is sent, and only when a network is
			// available.
			App.userStatus = ConstantValues.statusCodes[2];

			loadingDialog = ProgressDialogHelper.showProgressDialog(context,
					R.string.app_name, R.string.apploadtext, null);

			AdvanceOrderInfo order = new AdvanceOrderInfo();
			
			order.UserID = App.userId;
			// orderInfo is read from the intent in onCreate and must be non-null here. Only these
			// fields are copied, and the pay type is fixed at "0".
			order.OrderCarId = orderInfo.OrderCarId;
			order.CleanCarTypeId = orderInfo.CleanCarTypeId;
			order.OrderAddress = orderInfo.OrderAddress;
			order.OrderRemark = orderInfo.OrderRemark;
			order.LocationX = orderInfo.LocationX;
			order.LocationY = orderInfo.LocationY;
			order.OrderPayType = "0";

			int day = dayWheel.getSelectedItemPosition();
			int hour = hourWheel.getSelectedItemPosition();
			int minute = minuteWheel.getSelectedItemPosition();

			// Builds yyyy-MM-dd HH:mm:00 in device local time, giving any month, day, hour or
			// minute below 10 a leading zero; hour 8 and minute 5 become 08:05:00.
			StringBuilder advanceOrder = new StringBuilder();

			Calendar carlendar = Calendar.getInstance();
			// 选择明天时按日历推进一天，月末和年末自动进位
			if (day != 0) {
				carlendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			advanceOrder.append(carlendar.get(Calendar.YEAR));
			advanceOrder.append("-");
			// Calendar.MONTH is zero-based, hence the +1 before padding.
			advanceOrder.append((carlendar.get(Calendar.MONTH) + 1) > 9 ? (carlendar
					.get(Calendar.MONTH) + 1) : ("0" + (carlendar
					.get(Calendar.MONTH) + 1)));

			advanceOrder.append("-");

			advanceOrder.append(carlendar.get(Calendar.DAY_OF_MONTH) > 9 ? carlendar
					.get(Calendar.DAY_OF_MONTH) : ("0" + carlendar
					.get(Calendar.DAY_OF_MONTH)));

			advanceOrder.append(" ");
			advanceOrder.append((hour > 9) ? hour : "0" + hour);
			advanceOrder.append(":");
			advanceOrder.append((minute > 9) ? minute : "0" + minute);
			advanceOrder.append(":");
			advanceOrder.append("00");

			order.AdvanceTime = advanceOrder.toString();

			// orderList grows by one entry per call and is logged as JSON, while only the single
			// order goes into the envelope.
			if (orderList == null) {
				orderList = new ArrayList<AdvanceOrderInfo>();
			}
			orderList.add(order);
			Log.d("", "=====订单信息：" + JsonUtils.toJson(orderList));
			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 8;
			webScoketSendInfo.s = 1;
			webScoketSendInfo.d = order;
			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));
			String message = JsonUtils.toJson(webScoketSendInfo);

			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);

			// A result of 0 or 1 starts AdvanceOrderPollTask with the same message at once and
			// then every 2000 ms.
			if (result != 2) {
				sendTimer = new Timer();
				sendTimer.scheduleAtFixedRate(new AdvanceOrderPollTask(this, message), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(context,
					context.getString(R.string.poor_net_info));
			if (null != loadingDialog) {
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanceorder);

		context = AdvanceOrderActivity.this;
		rootView = findViewById(R.id.activityadvanceorder);
		SystemUtils.keepScreenOn(this);
		this.orderInfo = (OrderInfo) this.getIntent().getSerializableExtra(
				"orderInfo");
		timeText = (TextView) findViewById(R.id.advanceordertext);

		dayWheel = (WheelView) findViewById(R.id.wheel1);
		hourWheel = (WheelView) findViewById(R.id.wheel2);
		minuteWheel = (WheelView) findViewById(R.id.wheel3);
		dayWheel.setScrollCycle(true);
		hourWheel.setScrollCycle(true);
		minuteWheel.setScrollCycle(true);

		// Hour labels run unpadded from 0 to 23 and minute labels padded from 00 to 59; in both
		// wheels a position equals its value.
		hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = "" + i;
		}

		minutes = new String[60];
		for (int i = 0; i < minutes.length; i++) {
			if (i < 10) {
				minutes[i] = "0" + i;
			} else {
				minutes[i] = "" + i;
			}
		}

		dayWheel.setAdapter(new TextGalleryAdapter(AdvanceOrderActivity.this,
				dayNames));
		hourWheel.setAdapter(new TextGalleryAdapter(AdvanceOrderActivity.this, hours));
		minuteWheel.setAdapter(new TextGalleryAdapter(AdvanceOrderActivity.this,
				minutes));

		// Starts the wheels on today and the current hour and minute, then renders the initial
		// text.
		Date time = new Date();
		dayWheel.setSelection(0);
		hourWheel.setSelection(time.getHours());
		minuteWheel.setSelection(time.getMinutes());

		dayWheel.setOnItemSelectedListener(itemSelectedListener);
		hourWheel.setOnItemSelectedListener(itemSelectedListener);
		minuteWheel.setOnItemSelectedListener(itemSelectedListener);

		updateTimeText();

		decorView = getWindow().getDecorView();

		cancelButton = (Button) findViewById(R.id.advanceordercancelbtn);
		cancelButton.setOnClickListener(new AdvanceOrderCloseListener(this));

		sureButton = (Button) findViewById(R.id.advanceordersurebtn);
		sureButton.setOnClickListener(new AdvanceOrderButtonListener(this));
		// Registers messageHandler under className; onDestroy unregisters with the same tag.
		this.connect(className, messageHandler);

		// 设置屏幕适配
		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregister(className);
		
		Timer timer = sendTimer; // read once: the send task may null the field meanwhile
		if (timer != null) {
			timer.cancel();
			sendTimer = null;
		}
		

		ProgressDialogHelper.dismissProgressDialog(loadingDialog);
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
	}

}
