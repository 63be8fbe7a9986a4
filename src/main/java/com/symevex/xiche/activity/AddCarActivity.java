/*
 * Screen for adding a user car, and for editing or deleting a car passed in the intent extras
 * under "userCar". onCreate builds the views, fills edit mode from the intent and registers
 * messageHandler with the shared socket under className. initViews must run before fillFromIntent,
 * because fillFromIntent needs the colour array and the views that initViews sets. checkInput
 * validates the form. sendAddCar, sendUpdateCar and sendDeleteCar wrap a UserCar in a
 * WebScoketSendInfo envelope, send it through BaseActivity.sendMessage and show a loading dialog;
 * when the first send fails they start a Timer task that repeats it. onDestroy unregisters the
 * handler and cancels all three timers.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class AddCarActivity extends BaseActivity {
	protected View rootView;
	/**
	 * Tag under which messageHandler is registered with the shared socket connection, and
	 * unregistered again in onDestroy.
	 */
	static final String className = AddCarActivity.class.getName();
	Context context;
	EditText carNumberEdit;
	TextView carTypeText;
	EditText carColorEdit;
	Spinner colorSpinner;
	EditText carCallEdit;
	private Button submitButton;

	ProgressDialog loadingDialog;

	private LinearLayout updateButtonsLayout;
	private Button sureButton;
	private Button deleteButton;
	private TextView titleText;

	/**
	 * 选择车型点击
	 */
	private LinearLayout carTypeLayout;

	UserCar userCar;
	/**
	 * Colour names from R.array.color_level, filled in initViews. They serve both as the spinner
	 * items and as the lookup for a stored colour's spinner position.
	 */
	String[] colorLevels = null;
	/**
	 * Repeat timers, started by sendAddCar, sendDeleteCar and sendUpdateCar when the first send
	 * returns anything but 2; each one is cancelled in onDestroy.
	 */
	Timer sendTimer;

	Timer deleteTimer;

	Timer updateTimer;
	
	/**
	 * Receives socket messages for this screen once connect registers it under className.
	 */
	Handler messageHandler=new AddCarHandler(this);

	/**
	 * Any extras bundle switches the screen to edit mode and retitles it. The fields are filled
	 * and the save and delete buttons wired only when the bundle actually holds a UserCar. With no
	 * extras the update buttons are hidden, which leaves only the submit button.
	 */
	private void fillFromIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			userCar = (UserCar) bundle.getSerializable("userCar");
			titleText.setText(R.string.editorcartext);
			if (userCar != null) {
				carNumberEdit.setText(userCar.UserCarNumer);
				carNumberEdit.setVisibility(View.VISIBLE);
				carTypeText.setText(userCar.UserCarType);
				carColorEdit.setText(userCar.UserCarColor);
				// Selects the spinner entry whose text equals the stored colour exactly; if none
				// matches, the spinner keeps its default position.
				for (int i = 0; i < colorLevels.length; i++) {
					if (colorLevels[i].equals(userCar.UserCarColor)) {
						colorSpinner.setSelection(i);
						break;
					}
				}

				carCallEdit.setText(userCar.UserName);
				// Edit mode replaces the add button with the save and delete buttons.
				submitButton.setVisibility(View.GONE);
				sureButton = (Button) findViewById(R.id.add_sure);
				deleteButton = (Button) findViewById(R.id.add_del);
				sureButton.setOnClickListener(new AddCarSaveClickListener(this));
				deleteButton.setOnClickListener(new AddCarActionClickListener(this));
			}
		} else {
			this.updateButtonsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up and wires every form view. The plate field, colour text and colour spinner all
	 * start hidden; the plate field is shown later by fillFromIntent or onActivityResult.
	 */
	private void initViews() {


		// ////初始化车牌框
		final View viewnull_color = this.findViewById(R.id.viewnull_color);
		LinearLayout carNumLayout = (LinearLayout) this
				.findViewById(R.id.cartNumLayout);

		carNumLayout.setOnClickListener(new OpenProvinceClickListener(this));

		final View selcolorLayout = this.findViewById(R.id.selcolorlayout);
		// 选择车牌背景切换
		selcolorLayout.setOnClickListener(new AddCarSwitchClickListener(this, viewnull_color, selcolorLayout));

		carNumberEdit = (EditText) this.findViewById(R.id.fontcolorEditText);
		carNumberEdit.setVisibility(View.GONE);

		carTypeText = (TextView) this.findViewById(R.id.cartypeEditText);
		
		carColorEdit = (EditText) this.findViewById(R.id.carcolorEditText);
		carColorEdit.setVisibility(View.GONE);

		colorLevels = this.getResources().getStringArray(R.array.color_level);

		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> colorAdapter = new ArrayAdapter(getBaseContext(),
				R.layout.item_cleancartype);
		// Items are added in array order, so spinner position i always matches colorLevels[i].
		for (int i = 0; i < colorLevels.length; i++) {
			colorAdapter.add(colorLevels[i]);
		}
		colorAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner = (Spinner) this
				.findViewById(R.id.carcolorEditTextSpinner);
		colorSpinner.setVisibility(View.GONE);
		colorSpinner.setAdapter(colorAdapter);
		colorSpinner
				.setOnItemSelectedListener(new AddCarSpinnerListener(this));

		carCallEdit = (EditText) this.findViewById(R.id.carcallEditText);
		submitButton = (Button) this.findViewById(R.id.login_btn);
		
		updateButtonsLayout = (LinearLayout) this
				.findViewById(R.id.add_updatebtns);
		

		//选择车型事件
		carTypeLayout = (LinearLayout)findViewById(R.id.cartypeLinearLayout);
		carTypeLayout.setOnClickListener(new OpenCarTypeClickListener(this));
		//添加提交事件
		submitButton.setOnClickListener(new AddCarCheckClickListener(this));
	}

	/**
	 * Checks plate, car type, colour and name in that order and stops at the first failure, so
	 * only one toast is ever shown. Returns true only when every check passes.
	 */
	final boolean checkInput() {
		boolean isValid = false;
		boolean hasError = false;
		if (this.carNumberEdit.getText().toString() == null
				|| this.carNumberEdit.getText().toString().length() == 0) {
			isValid = false;
			// 提示输入车牌
			hasError = true;
			ToastUtils.showToastWithDuration(context, "请添写车牌号",
					0);
		} else {

			// The plate must be exactly seven characters: one character in the range U+4E00 to
			// U+9FA5, then six ASCII letters or digits. A six-character plate or one containing a
			// space fails; lower-case letters pass here and are upper-cased in sendAddCar.
			if (!carNumberEdit.getText().toString()
					.matches("^[\\u4E00-\\u9FA5][\\da-zA-Z]{6}$")) {

				hasError = true;

				ToastUtils.showToastWithDuration(context, "车牌号格式不正确!",
						0);
				isValid = false;
			}
		}

		// 校验车型
		if (!hasError) {
			if (this.carTypeText.getText().toString() == null
					|| this.carTypeText.getText().toString().length() == 0) {
				isValid = false;
				hasError = true;
				ToastUtils.showToastWithDuration(context, "请添写车型",
						0);
			}
		}

		if (!hasError) {
			if (this.carColorEdit.getText().toString() == null
					|| carColorEdit.getText().toString().length() == 0) {
				isValid = false;
				hasError = true;

				ToastUtils.showToastWithDuration(context, "请添写颜色",
						0);
			}
		}

		if (!hasError) {
			if (this.carCallEdit.getText().toString() == null
					|| carCallEdit.getText().toString().length() == 0) {
				isValid = false;
				hasError = true;

				ToastUtils.showToastWithDuration(context, "请添写称呼",
						0);
			}
		}

		isValid = !hasError;
		return isValid;
	}

	/**
	 * 发送添加用户车辆请求
	 */
	final void sendAddCar() {
		// The dialog and the request are only created when a network is available. Otherwise a
		// toast is shown and any dialog left from an earlier request is dismissed.
		if (NetworkUtils.isNetworkAvailable(context)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(context,
					R.string.app_name, R.string.apploadtext, null);
			// Replaces the userCar field, so after an add it no longer refers to any car that was
			// loaded for editing.
			userCar = new UserCar();
			// Only letters change case, for example a trailing "ab1234c" is sent as "AB1234C".
			String carnumber = carNumberEdit.getText().toString().toUpperCase();
			userCar.UserCarNumer = carnumber;
			userCar.UserCarType = carTypeText.getText().toString();
			userCar.UserCarColor = carColorEdit.getText().toString();

			userCar.UserName = carCallEdit.getText().toString();
			userCar.UserID = App.userId;

			Log.d("", "===== an_car_info:" + JsonUtils.toJson(userCar));
			WebScoketSendInfo webScoketSendInfo = new WebScoketSendInfo();
			webScoketSendInfo.m = 4;
			webScoketSendInfo.s = 7;
			webScoketSendInfo.d = userCar;
			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo));
			String message = JsonUtils.toJson(webScoketSendInfo);
			// sendMessage returns 2 only when the text went out on a connected socket. A result of
			// 0 or 1 starts a Timer that runs AddCarPollTask with the same message at once and
			// then every 2000 ms.
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if (result != 2) {
				sendTimer = new Timer();
				sendTimer.scheduleAtFixedRate(new AddCarPollTask(this, message), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(context,
					context.getString(R.string.poor_net_info));
			if (null != loadingDialog) {
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}

	/**
	 * 发送删除用户车辆
	 */
	final void sendDeleteCar() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(context,
					R.string.app_name, R.string.apploadtext, null);
			// The delete request carries only the car id and the user id. It reads
			// userCar.UserCarId, so userCar must already be set, as it is in edit mode.
			UserCar user_car_info = new UserCar();
			user_car_info.UserCarId = userCar.UserCarId;
			user_car_info.UserID = App.userId;

			WebScoketSendInfo webScoketSendInfo_car = new WebScoketSendInfo();
			webScoketSendInfo_car.m = 4;
			webScoketSendInfo_car.s = 8;
			webScoketSendInfo_car.d = user_car_info;
			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo_car));
			String message = JsonUtils.toJson(webScoketSendInfo_car);

			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			// Same retry rule as in sendAddCar, using AddCarDeleteRetryTask on deleteTimer.
			if (result != 2) {
				deleteTimer = new Timer();
				deleteTimer.scheduleAtFixedRate(new AddCarDeleteRetryTask(this, message), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(context,
					context.getString(R.string.poor_net_info));
			if (null != loadingDialog) {
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}

	/**
	 * 发送更新车辆
	 */
	final void sendUpdateCar() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(context,
					R.string.app_name, R.string.apploadtext, null);
			
			// Sends the userCar field as it stands at call time. Unlike sendAddCar, nothing is
			// read from the form here.
			WebScoketSendInfo webScoketSendInfo_car = new WebScoketSendInfo();
			webScoketSendInfo_car.m = 4;
			webScoketSendInfo_car.s = 10;
			webScoketSendInfo_car.d = userCar;
			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoketSendInfo_car));

			String messageInfo = JsonUtils.toJson(webScoketSendInfo_car);
			int result = sendMessage(messageInfo);
			Logger.debug("第1次发送，返回值：" + result);
			// Retries through AddCarUpdateRetryTask on updateTimer when the first send returns 0
			// or 1.
			if (result != 2) {
				updateTimer = new Timer();
				updateTimer.scheduleAtFixedRate(new AddCarUpdateRetryTask(this, messageInfo), 0, 2000);
			}
			
		} else {
			ToastUtils.showToastLong(context,
					context.getString(R.string.poor_net_info));
			if (null != loadingDialog) {
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}

	public void doBack(View v) {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("", "从上一个activity接收到数据");

		// Branches on resultCode, not requestCode. RESULT_OK carries a car type under "addcartype"
		// and code 1 carries a plate under "addcarnumbertext". Any other code is ignored, and an
		// empty value leaves its field unchanged.
		switch (resultCode) {
		case RESULT_OK:
			String cartype = data.getExtras().getString("addcartype"); // 得到新Activity关闭后返回的数据
			Log.d("", "从上一个activity接收到result:" + cartype);

			if (cartype != null && cartype.length() > 0) {
				carTypeText.setText(cartype);
			}

			break;
		case 1:
			String carnumber = data.getExtras().getString("addcarnumbertext");
			if (carnumber != null && carnumber.length() > 0) {
				// Shows the hidden plate field and focuses it. The cursor goes after the first
				// character, a position the length > 0 check makes valid, and then the soft
				// keyboard is toggled.
				carNumberEdit.setVisibility(View.VISIBLE);
				carNumberEdit.setText(carnumber);
				carNumberEdit.setFocusable(true);
				carNumberEdit.requestFocus();
				carNumberEdit.setSelection(1);
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addcar);

		context = AddCarActivity.this;

		SystemUtils.keepScreenOn(this);
		
		rootView = findViewById(R.id.addcarxml);
		titleText = (TextView) findViewById(R.id.headtext);
		// Default title for add mode; fillFromIntent overwrites it when editing.
		titleText.setText(R.string.addcartext);
		initViews();
		fillFromIntent(getIntent());
		// Registers only after the views exist; onDestroy unregisters with the same className tag.
		this.connect(className, messageHandler);

		// 设置屏幕适配
		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops socket messages from reaching this handler after destruction.
		this.unregister(className);
		
		// Cancelling the timers stops any pending resend of the add, delete or update message.
		if (sendTimer != null) {
			sendTimer.cancel();
			sendTimer = null;
		}
		if (deleteTimer != null) {
			deleteTimer.cancel();
			deleteTimer = null;
		}
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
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
