/*
 * Shows the signed-in user's cars in a list and lets the user add one. onCreate registers the
 * handler with the base activity under the class name. It then binds the shared App.userCars list
 * directly, or sends a JSON request through sendMessage when that list is null. If the first send
 * returns anything but 2, a timer runs a retry task every two seconds. onActivityResult rebinds
 * the list from App.userCars, and onDestroy unregisters the handler, cancels the timer and
 * dismisses the progress dialog.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.MyCarAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.UserInfo;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class MyCar extends BaseActivity {
	Context context;
	static final String className = MyCar.class.getName();
	ProgressDialog progressDialog;
	ListView carListView;
	Button addCarButton;
	MyCarAdapter carAdapter = null;
	Timer timer;

	private TextView titleView;
	protected View rootView;
	/**
	 * Created when the field is initialised, so it already exists when onCreate passes it to
	 * connect.
	 */
	Handler handler = new CarListMessageHandler(this);

	/**
	 * The payload carries only App.userId. It is serialised once, and the same string is reused
	 * for the first send and for every retry. The progress dialog goes into a field so that
	 * onDestroy can dismiss it.
	 */
	private void requestUserCars() {
		boolean available = NetworkUtils.isNetworkAvailable(context);

		if (available) {
			progressDialog = ProgressDialogHelper.showProgressDialog(context, R.string.app_name, R.string.apploadtext, null);

			UserInfo userInfo = new UserInfo();
			userInfo.UserID = App.userId;

			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 4;
			webScoketSendInfo.s = 9;
			webScoketSendInfo.d = userInfo;

			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));

			String cmd = JsonUtils.toJson(webScoketSendInfo);

			int state = this.sendMessage(cmd);
			Logger.debug("第1次发送，返回值：" + state);

			// Any result other than 2 starts a fixed-rate timer: the first run is immediate, then
			// one every 2000 ms until the timer is cancelled. It is kept in a field so onDestroy
			// can cancel it.
			if (state != 2) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new CarRetryTask(this, cmd), 0, 2000);
			}

		} else {
			// Without a network nothing is sent. Any dialog dismissed here can only be one left
			// from an earlier call, hence the null check.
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
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = intent.getExtras();
			String resultType = bundle.getString("resulttype");
			// A null or empty resulttype leaves the list untouched. "1" and "2" both rebuild the
			// adapter from the shared App.userCars, and any other value does nothing.
			if (resultType != null && resultType.length() > 0) {
				String preId = bundle.getString("UserCarId");
				if (resultType.equals("1")) {
					if (App.userCars != null) {
						carAdapter = new MyCarAdapter(context, App.userCars, carListView, this);
						carListView.setAdapter(carAdapter);
					}
				} else {
					if (resultType.equals("2")) {
						if (App.userCars != null) {
							carAdapter = new MyCarAdapter(context, App.userCars, carListView, this);
							carListView.setAdapter(carAdapter);
						}
					}
				}
			}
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
		setContentView(R.layout.my_car);
		context = this;
		// connect runs before requestUserCars, so the handler is registered under className before
		// the first request is sent.
		this.connect(className, handler);

		carListView = (ListView) this.findViewById(R.id.carListView);
		carListView.setOnItemClickListener(new MyCarItemClickListener(this));
		rootView = findViewById(R.id.my_car);
		titleView = (TextView) rootView.findViewById(R.id.headtext);
		titleView.setText(R.string.mycar_title);

		addCarButton = (Button) this.findViewById(R.id.add_mycar);
		addCarButton.setOnClickListener(new AddCarClickListener(this));

		// A non-null shared list is bound directly and no request is sent; only a null
		// App.userCars triggers a network load.
		if (App.userCars == null) {

			requestUserCars();

		} else {
			carAdapter = new MyCarAdapter(context, App.userCars, carListView, this);
			carListView.setAdapter(carAdapter);
		}

		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the handler and stops any retry timer, so retries do not keep running after
		// the activity is destroyed.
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
		// When App.needsRefresh is set and the top activity reported by SystemUtils has this
		// class's name, the screen closes itself.
		if (App.needsRefresh) {
			final String topClassName = SystemUtils.getTopActivity(this.getBaseContext());

			if (className.equals(topClassName)) {
				this.finish();
			}
		}

	}
}
