/*
 * Signs the user in by phone number and SMS code through the connection that BaseActivity
 * provides. requestCode sends the phone number and login sends phone and code; both store the JSON
 * in requestJson before sending, and when the first send does not return 2 a timer task resends
 * every 2000 ms. onCreate registers the login handler, watches the SMS content provider, prefills
 * the saved phone number and leaves the login button disabled. onDestroy unregisters the handler
 * and the observer and cancels both timers.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.UserInfo;
import com.symevex.xiche.utils.DoubleBackExit;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.Timer;

public class LoginActivity extends BaseActivity {
	final static String className = LoginActivity.class.getName();

	Context context;
	private TextView headText;
	Button sendCodeButton;
	Button loginButton;
	EditText phoneEditText;
	EditText codeEditText;
	ImageView checkBox;
	boolean countdownEnabled;
	protected View rootLayout;
	ProgressDialog progressDialog;

	/**
	 * Verification code that login sends together with the phone number.
	 */
	String code;
	/**
	 * Resend timer shared by both requests; sendLoginRequest cancels it before sending, so a code
	 * request that is still being resent stops when login starts.
	 */
	Timer timer;
	/**
	 * Separate countdown timer, cancelled in onDestroy alongside the resend timer.
	 */
	Timer countdownTimer;
	int countdown;
	private SmsObserver smsObserver;

	// /////////////////// 倒数处理

	Handler phoneHandler = new LoginCountdownHandler(this);

	// ///////////////////////// 发送验证码流程
	String requestJson = "";
	/**
	 * Phone number used by both requests; onCreate loads it from the "telphone" preference.
	 */
	String phone;

	final void requestCode() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			final UserInfo userinfo = new UserInfo();
			userinfo.UserPhone = phone;
			WebScoketSendInfo info = new WebScoketSendInfo();
			info.m = 2;
			info.s = 1;
			info.d = userinfo;
			// Kept in a field and overwritten by login, so requestJson always holds the most
			// recently built request.
			requestJson = JsonUtils.toJson(info);
			int rst = sendMessage(requestJson);
			Logger.debug("第1次发送，返回值：" + rst);
			if (rst != 2) {
				timer = new Timer();
				// The resend task is given only the activity, not the JSON.
				timer.scheduleAtFixedRate(new RetryLoginTask(this), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			if(progressDialog != null){
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}
	}

	// ///////////////////////// 登陆流程
	boolean loginSent = false;
	boolean termsDeclined = false;
	private boolean smsReceived = false;
	
	final void login() {
		UserInfo userinfo = new UserInfo();
		userinfo.UserPhone = phone;
		userinfo.UserCode = code;
		WebScoketSendInfo info = new WebScoketSendInfo();
		info.m = 2;
		info.s = 2;
		info.d = userinfo;
		requestJson = JsonUtils.toJson(info);
		sendLoginRequest();
	}

	private void sendLoginRequest() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			progressDialog = ProgressDialogHelper.showProgressDialog(context,
					R.string.app_name, R.string.apploadtext, null);
			// The user cannot dismiss the dialog while login is pending.
			ProgressDialogHelper.setDialogCancelable(progressDialog, false);
			if (timer != null) {
				timer.cancel();
			}
			int rst = sendMessage(requestJson);
			Logger.debug("第1次发送，返回值：" + rst);
			if (rst != 2) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new RetrySmsTask(this), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			if(progressDialog != null){
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}
	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void doBack(View v) {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through DoubleBackExit instead of the default finish.
		DoubleBackExit.onBackPressed(this);
	}

	Handler loginHandler = new LoginMessageHandler(this);

	private CharSequence smsText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_login);
		connect(className, loginHandler);
		ScreenAdapter.initScreen(this);
		// Countdown ticks run until login succeeds.
		countdownEnabled = true;
		context = this;
		rootLayout = findViewById(R.id.loginxml);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		codeEditText = (EditText) findViewById(R.id.codeEditText);
		
		smsObserver = new SmsObserver(this, new Handler());
		// Observes the SMS provider and its descendant URIs; onDestroy unregisters this same
		// observer instance.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);  
		
		headText = (TextView) findViewById(R.id.headtext);
		headText.setText(R.string.login_title);

		sendCodeButton = (Button) findViewById(R.id.sendphone_btn);
		checkBox = (ImageView) findViewById(R.id.checkBox1);

		// 同意免责条款
		checkBox.setOnClickListener(new AgreementToggleListener(this));

		TextView tv = (TextView) this.findViewById(R.id.tv_tiaokuan);
		OpenWebListener onl = new OpenWebListener(this);
		tv.setOnClickListener(onl);

		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		loginButton = (Button) findViewById(R.id.login_btn);
		// Login starts disabled; nothing in onCreate enables it.
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(new LoginClickListener(this));

		phone = PreferenceUtils.getUserString(context, "telphone");
		phoneEditText.setText(phone);
		// 添加Activity到容器中
		App.getInstance().addActivity(this);

		ScreenAdapter.adaptView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister(className);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		ProgressDialogHelper.dismissProgressDialog(progressDialog);
		getContentResolver().unregisterContentObserver(smsObserver);
	}

}
