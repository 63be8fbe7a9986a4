/*
 * Lets the user rate a finished order with stars and a text note, then sends the rating through
 * the connection that BaseActivity provides. onCreate reads the CleanId and OrderId extras, wires
 * the star, submit and share-toggle listeners, and registers the handler under the class name.
 * submitEvaluation packs the star level, note and ids into a UserPayEvaluation and resends the
 * same JSON on a timer when the first send does not return 2. onDestroy unregisters the handler,
 * stops that timer and dismisses the progress dialog.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.UserPayEvaluation;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class EvaluationActivity extends BaseActivity{
	final static String className = EvaluationActivity.class.getName();
	Context context;

	private EditText evaluationText;
	ImageButton starButton1;
	ImageButton starButton2;
	ImageButton starButton3;
	ImageButton starButton4;
	ImageButton starButton5;
	private Button finishButton;
	ImageView checkBox;
	protected View rootLayout;
	/**
	 * Sent as text by submitEvaluation, so a level of 4 becomes "4"; its default is 0.
	 */
	int starLevel;
	boolean starChosen = false;
	boolean shareToWeChat = true;
	/**
	 * Resend timer created by submitEvaluation; onDestroy cancels it so resends stop once the
	 * screen closes.
	 */
	Timer timer;
	// 订单编号
	private String orderId;
	// 洗车员Id
	private String cleanId;
	private TextView headText;
	ProgressDialog progressDialog;

	private View.OnClickListener starClickListener = new EvaluationStarClickListener(
			this);

	/**
	 * Sets the header title, paints all five stars with the grey drawable and gives every star the
	 * same listener instance, so one object handles each star click.
	 */
	private void initStarViews() {
		headText = (TextView) findViewById(R.id.headtext);
		headText.setText(R.string.userpayview_title);
		starButton1 = (ImageButton) findViewById(R.id.star1);
		starButton2 = (ImageButton) findViewById(R.id.star2);
		starButton3 = (ImageButton) findViewById(R.id.star3);
		starButton4 = (ImageButton) findViewById(R.id.star4);
		starButton5 = (ImageButton) findViewById(R.id.star5);
		starButton1.setBackgroundResource(R.drawable.pay_comment_star_gary);
		starButton2.setBackgroundResource(R.drawable.pay_comment_star_gary);
		starButton3.setBackgroundResource(R.drawable.pay_comment_star_gary);
		starButton4.setBackgroundResource(R.drawable.pay_comment_star_gary);
		starButton5.setBackgroundResource(R.drawable.pay_comment_star_gary);

		starButton1.setOnClickListener(starClickListener);
		starButton2.setOnClickListener(starClickListener);
		starButton3.setOnClickListener(starClickListener);
		starButton4.setOnClickListener(starClickListener);
		starButton5.setOnClickListener(starClickListener);
	}

	final void submitEvaluation() {
		// Without a network nothing is built or sent and the user only gets a toast.
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Kept in a field so onDestroy can dismiss it if the screen closes while the send is
			// pending.
			progressDialog = ProgressDialogHelper.showProgressDialog(context,
					R.string.app_name, R.string.apploadtext, null);
			UserPayEvaluation evaluation = new UserPayEvaluation();
			evaluation.UserID = App.userId;
			evaluation.CleanId = cleanId;
			evaluation.OrderId = orderId;
			evaluation.EvaluationStarLv = starLevel + "";
			evaluation.EvaluationInfo = evaluationText.getText().toString();
			WebScoketSendInfo sendInfo = new WebScoketSendInfo();
			sendInfo.m = 4;
			sendInfo.s = 15;
			sendInfo.d = evaluation;
			Logger.debug("发送cmd:" + JsonUtils.toJson(sendInfo));
			String json = JsonUtils.toJson(sendInfo);
			// A result of 2 creates no timer; any other value starts one that sends the same JSON
			// at once and then every 2000 ms until it is cancelled.
			int rst = sendMessage(json);
			Logger.debug("第1次发送，返回值：" + rst);
			if (rst != 2) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new EvaluationSendTask(this, json),
						0, 2000);
			}
		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			ProgressDialogHelper.dismissProgressDialog(progressDialog);
		}
	}

	public void doBack(View v) {
		this.finish();
	}

	Handler handler = new EvaluationMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.evaluation);
		rootLayout = findViewById(R.id.evaluationlinearlayout);
		context = this;

		// Resets shared App state on entry: the flag, the user status (second entry of
		// statusCodes) and the ready status.
		App.flagU = true;
		App.userStatus = ConstantValues.statusCodes[1];
		App.readyStatus = 0;

		// 初始化5个星
		initStarViews();

		// 初始化控件
		evaluationText = (EditText) findViewById(R.id.evaluatetext);
		finishButton = (Button) findViewById(R.id.evaluatefinishbtn);

		// Without extras both ids stay null and are sent as null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cleanId = bundle.getString("CleanId");
			orderId = bundle.getString("OrderId");
		}

		finishButton.setOnClickListener(new EvaluationSubmitClickListener(this));

		// 初始化选中框
		checkBox = (ImageView) findViewById(R.id.checkBox1);

		checkBox.setOnClickListener(new EvaluationShareToggleListener(this));

		// Routes replies to EvaluationMessageHandler under this class name; it must be paired with
		// the unregister call in onDestroy.
		connect(className, handler);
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
		ProgressDialogHelper.dismissProgressDialog(progressDialog);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the Umeng analytics agent for session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
