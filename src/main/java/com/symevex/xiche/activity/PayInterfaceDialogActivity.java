/*
 * Shows a payment dialog that sends a top-up request for the amount in its text field over the
 * base activity's message channel. Unless the first send returns 2, it keeps resending that same
 * command on a timer. onCreate registers resultHandler under the class name, and onDestroy
 * unregisters it, cancels the timer and dismisses the progress dialog. payWithOrder builds and
 * signs an Alipay order string and hands it to a background thread for payment.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.pay.AlipayOrderInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.PayMyMoney;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

public class PayInterfaceDialogActivity extends BaseActivity {

	/**
	 * Created by sendPayRequest to resend the command; cancelled and cleared in onDestroy.
	 */
	Timer pollTimer;
	ProgressDialog loadingDialog;
	private TextView payValueText;
	String payValue;
	Button payButton;
	private LoadingDialog helper;
	protected View rootLayout;
	static final String className = PayInterfaceDialogActivity.class.getName();
	Context context;

	Handler messageHandler = new PayResultHandler(this);

	Handler resultHandler = new PayOrderHandler(this);

	/**
	 * Takes a pay type string and reads the amount from payValueText when called, so the text must
	 * already hold the value to charge.
	 */
	final void sendPayRequest(String payType)
	{
		// Without a network no request is built and no timer starts, and any dialog left from an
		// earlier call is dismissed.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToastLong(context,
					context.getString(R.string.poor_net_info));
			if (loadingDialog != null)
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			return;
		}
		loadingDialog = ProgressDialogHelper.showProgressDialog(context,R.string.app_name, R.string.apploadtext, null);
		payValue = payValueText.getText().toString();
		
		PayMyMoney myMoneyInfo = new PayMyMoney();
		myMoneyInfo.UserID = App.userId;
		myMoneyInfo.PayCount = payValue;
		myMoneyInfo.PayType = payType;
		WebScoketSendInfo cmdInfo = new WebScoketSendInfo();
		cmdInfo.m = 6;
		cmdInfo.s = 1;
		cmdInfo.d = myMoneyInfo;
		
		Logger.debug("发送cmd:"+JsonUtils.toJson(cmdInfo));
		String cmd = JsonUtils.toJson(cmdInfo);
		int returnValue = sendMessage(cmd);
		Logger.debug("第1次发送，返回值："+returnValue);
		// A return value of 2 ends the method right after the first send, so no resend timer is
		// created.
		if (returnValue == 2) {
			return;
		}
		// Resend the request every 2 seconds until it is answered
		pollTimer = new Timer();
		// A delay of 0 runs the task at once, then again at a fixed 2000 ms rate with the same
		// JSON command.
		pollTimer.scheduleAtFixedRate(new PayInterfaceTimerTask(this,cmd),0, 2000);
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_payinterface);
		context = this;
		// The class name is the key both for this registration and for unregister in onDestroy, so
		// the two must stay equal.
		connect(className, resultHandler);
		rootLayout = this
				.findViewById(R.id.activitypayinterface);
		helper = new LoadingDialog(this);
		payValueText = (TextView) this.findViewById(R.id.payvaluetext);
		payButton = (Button) this.findViewById(R.id.payvaluebtn);
		payButton.setOnClickListener(new PayMethodClickListener(this));
		ScreenAdapter.adaptView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister(className);
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		ProgressDialogHelper.dismissProgressDialog(loadingDialog);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handles close the dialog.
		this.finish();
		return true;
	}
	
	// 发送支付包
	public void payWithOrder(String subject, String body, String price,
			String outTradeNo) {
		String orderInfo = AlipayOrderInfo.buildOrderInfo(subject, body,
				price, outTradeNo);
		Log.d("", "=====orderInfo:" + orderInfo);

		String sign = AlipayOrderInfo.sign(orderInfo);
		Log.d("", "=====sign:" + sign);
		try {
			// Every Java platform must support UTF-8, so this catch is not expected to run.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The signature is wrapped in quotes and joined after the order fields, followed by the
		// sign type parameter.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AlipayOrderInfo.getSignType();
		AlipayPayRunnable alipay = new AlipayPayRunnable(this, payInfo);
		// Runs AlipayPayRunnable on its own thread rather than the UI thread.
		Thread payThread = new Thread(alipay);
		payThread.start();
	}
	
}
