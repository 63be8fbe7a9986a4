/*
 * Splash screen that decides where a launch goes. onCreate connects the socket and posts
 * LaunchRunnable, which either requests version info (answered through VersionCallback and
 * checkVersion) or goes to login. checkVersion shows an update dialog or auto-logs in with the
 * stored phone and passcode. Auto-login sends the login command repeatedly on a Timer until
 * LoadingHandler gets the reply. CommandTimerTask and LoadingHandler share the timer field and
 * cancel and null it themselves.
 */
package com.symevex.xiche;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.symevex.xiche.activity.BaseActivity;
import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.UpdateManager;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkRequester;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class LoadingActivity extends BaseActivity {

	Timer timer;

	static final String className = LoadingActivity.class.getName();
	Context context;
	Handler handler = new LoadingHandler(this);
	String telephone, passcode;
	private boolean loginPending = false;
	/**
	 * Set by the first goToLogin call so that later error, timeout or callback paths cannot start
	 * a second screen.
	 */
	private boolean navigated = false;

	void sendLoginCommand(String phone, String code) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("UserPhone", phone);
		data.put("UserCode", code);
		WebScoketSendInfo info = new WebScoketSendInfo();
		// m = 2 and s = 3 mark the login command; LoadingHandler accepts only replies that carry
		// this same pair.
		info.m = 2;
		info.s = 3;
		info.d = data;
		String json = JsonUtils.toJson(info);
		Logger.debug("发送cmd");
		try {
			if (NetworkUtils.isNetworkAvailable(App.appContext)) {
				timer = new Timer();
				// A delay of 0 sends at once, then every 2000 ms until a task result of 2,
				// LoadingHandler or onDestroy cancels the timer.
				timer.scheduleAtFixedRate(new CommandTimerTask(this, json), 0, 2000);
			} else {
				goToLogin();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void checkVersion(String version, String downUrl, int upType, String errStr) {
		// A null or empty version returns without navigating or logging in.
		if (version == null || version.equals("")) {
			return;
		}
		Logger.error("updateVersion ==" + version);
		// The literal "1.00" counts as current without being compared to the installed version.
		if (version.equals("1.00")) {
			Toast.makeText(this, "已经是最新版本", Toast.LENGTH_LONG).show();
			autoLogin();
		} else {
			try {
				// Versions are compared as floats. For example, server "1.2" against installed
				// "1.1" gives 1.2 > 1.1 and shows the dialog. A non-numeric name throws into the
				// empty catch, and nothing further happens.
				float fVersionApp = Float.parseFloat(getAppVersionName());

				float fHttpVersionApp = Float.parseFloat(version);
				Log.e("TAG", "fVersionApp:" + fVersionApp + "   fHttpVersionApp:" + fHttpVersionApp);

				if (fHttpVersionApp > fVersionApp) {
					Logger.error("updateVersion ==" + version);
					// The last argument is 1 when hasLoaded is set and 0 otherwise. upType 2 shows
					// a forced dialog, 1 shows an optional one, and any other value shows nothing.
					UpdateManager manager = new UpdateManager(LoadingActivity.this, version, downUrl, upType, errStr, App.hasLoaded ? 1 : 0);
					if (upType == 2) {
						manager.showForceUpdate();
					} else if (upType == 1) {
						manager.showOptionalUpdate();
					}
				} else {
					autoLogin();
				}
			} catch (Exception e) {
			}
		}
	}

	final void goToLogin() {
		if (!navigated) {
			navigated = true;
			// hasLoaded picks the destination: login when true, the welcome pager when false.
			Intent intent = new Intent(context, App.hasLoaded ? LoginActivity.class : WelcomeActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void autoLogin() {
		telephone = PreferenceUtils.getUserString(context, "telphone");
		passcode = PreferenceUtils.getUserString(context, "passcode");
		App.audioEnabled = context.getSharedPreferences("switchinfo", Context.MODE_PRIVATE).getBoolean("AudioEnable", true);
		// Both stored values must be non-empty before an automatic login is attempted.
		if (telephone != null && telephone.length() > 0 && passcode != null && passcode.length() > 0) {
			sendLoginCommand(telephone, passcode);
		} else {
			goToLogin();
		}
	}

	private String getAppVersionName() throws NameNotFoundException {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		return packageInfo.versionName;
	}

	protected void requestVersionInfo() {
		String url = App.updateApkUrl;
		Map<String, String> data = new HashMap<String, String>();
		data.put("t", "APP-INFO");
		NetworkRequester.postRequest(App.appContext, url, data, new VersionCallback(this), new ErrorCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		context = LoadingActivity.this;
		SystemUtils.keepScreenOn(this);
		// Connects with this screen's name and handler before the 2000 ms delayed step that may
		// start sending login commands.
		connect(className, handler);
		ImageView backgroundView = (ImageView) findViewById(R.id.wel_item_iv);
		backgroundView.setBackgroundResource(R.drawable.loading);
		new Handler().postDelayed(new LaunchRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the resend timer so CommandTimerTask stops calling into a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		unregister(className);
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
