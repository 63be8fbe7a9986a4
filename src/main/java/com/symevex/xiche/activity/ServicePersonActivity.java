/*
 * Shows one car-wash worker's profile, passed in as a serialized CleanCar extra, with a
 * pull-to-refresh list of evaluations fetched page by page over the base activity's message
 * connection. onCreate connects with loadHandler under TAG. initViews then fills the header,
 * requests the first page and binds EvaluationAdapter to the evaluations list. loadEvaluations
 * turns the paging fields into a StartNum/EndNum range and passes it to sendEvaluation, which
 * serializes the request and, if the first send does not return 2, resends it on a Timer.
 * onDestroy unregisters TAG and cancels that timer.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.EvaluationAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCar;
import com.symevex.xiche.model.UserPayEvaluation;
import com.symevex.xiche.utils.ImageLoader;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;

public class ServicePersonActivity extends BaseActivity {

	static final String TAG = ServicePersonActivity.class.getName();

	/**
	 * Profile read from the intent extra; the header fields and the CleanId of each evaluation
	 * request come from it.
	 */
	private CleanCar cleanCar;

	protected View personServiceLayout;

	ImageView backgroundImage;

	private TextView titleText;
	private TextView personName;
	private TextView corporationName;
	private TextView cleanCount;
	private TextView rankText;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	private ImageLoader imageLoader;

	PullToRefreshListView reviewList;

	private Context context;

	RelativeLayout pullListLayout;
	LinearLayout refLayout;
	LinearLayout updateLoadLayout; // 更新加载
	ProgressDialog progressDialog;
	/**
	 * Backing list handed to the adapter in initViews, created empty there if it is still null.
	 */
	ArrayList<UserPayEvaluation> evaluations;
	Context activity;
	public EvaluationAdapter adapter = null;
	/**
	 * currentPage, pageSize and pageNumber together set the requested range; see loadEvaluations.
	 */
	private int currentPage = 1;
	private int pageOffset = 0;

	int pageSize = 5;
	int pageNumber = 0;

	/**
	 * Set to 2 for a next-page load and 1 for a refresh, recording which kind of request was last
	 * sent.
	 */
	int loadType = 0;

	/**
	 * While still zero, initViews starts the first evaluation load.
	 */
	public long lastLoadTime = 0L;

	/**
	 * Retry timer started by sendEvaluation; cancelled and cleared in onDestroy.
	 */
	Timer timer;

	/**
	 * Each handler gets this activity; loadHandler is the one registered with connect in onCreate.
	 */
	Handler handler = new ServicePersonRefreshHandler(this);
	Handler loadHandler = new ServicePersonMessageHandler(this);

	/**
	 * Lights the first starLv stars and greys the rest, so 3 gives light, light, light, grey,
	 * grey; any value outside 1 to 5, including 0 or a negative, greys all five.
	 */
	private void setStars(int starLv) {
		if (starLv == 5) {
			this.star1.setBackgroundResource(R.drawable.index_91_star_light);
			this.star2.setBackgroundResource(R.drawable.index_91_star_light);
			this.star3.setBackgroundResource(R.drawable.index_91_star_light);
			this.star4.setBackgroundResource(R.drawable.index_91_star_light);
			this.star5.setBackgroundResource(R.drawable.index_91_star_light);
		} else if (starLv == 4) {

			this.star1.setBackgroundResource(R.drawable.index_91_star_light);
			this.star2.setBackgroundResource(R.drawable.index_91_star_light);
			this.star3.setBackgroundResource(R.drawable.index_91_star_light);
			this.star4.setBackgroundResource(R.drawable.index_91_star_light);
			this.star5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else if (starLv == 3) {
			this.star1.setBackgroundResource(R.drawable.index_91_star_light);
			this.star2.setBackgroundResource(R.drawable.index_91_star_light);
			this.star3.setBackgroundResource(R.drawable.index_91_star_light);
			this.star4.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else if (starLv == 2) {
			this.star1.setBackgroundResource(R.drawable.index_91_star_light);
			this.star2.setBackgroundResource(R.drawable.index_91_star_light);
			this.star3.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star4.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else if (starLv == 1) {
			this.star1.setBackgroundResource(R.drawable.index_91_star_light);
			this.star2.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star3.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star4.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else {
			this.star1.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star2.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star3.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star4.setBackgroundResource(R.drawable.index_91_star_gary);
			this.star5.setBackgroundResource(R.drawable.index_91_star_gary);
		}
	}

	/**
	 * Needs network; without it the method only toasts and dismisses any dialog left from an
	 * earlier call. The request is wrapped with fixed m and s values and the evaluation as d, and
	 * serialized once, so every retry resends the same JSON string.
	 */
	private void sendEvaluation(UserPayEvaluation cmdCode) {
		if (NetworkUtils.isNetworkAvailable(activity)) {

			// Shown before sending and kept in a field so it can be dismissed later.
			progressDialog = ProgressDialogHelper.showProgressDialog(activity,
					R.string.app_name, R.string.apploadtext, null);

			WebScoketSendInfo webScoket = new WebScoketSendInfo();
			webScoket.m = 4;
			webScoket.s = 17;
			webScoket.d = cmdCode;
			Logger.debug("发送cmd:" + JsonUtils.toJson(webScoket));
			String jsonobj = JsonUtils.toJson(webScoket);

			int sendFirst = sendMessage(jsonobj);
			Logger.debug("第1次发送，返回值：" + sendFirst);
			// Any return other than 2 starts a timer that runs the retry task at once and then
			// every 2000 ms until the timer is cancelled.
			if (sendFirst != 2) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new ServicePersonRetryTask(this,
						jsonobj), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(activity,
					activity.getString(R.string.poor_net_info));
			if (progressDialog != null) {
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}
	}

	/**
	 * Call only with a non-null cleanCar, because loadEvaluations reads cleanCar.CleanId; onCreate
	 * checks this before calling.
	 */
	private void initViews() {

		personServiceLayout = findViewById(R.id.RelativeLayout_PersonService);
		this.titleText = (TextView) findViewById(R.id.headtext);
		this.titleText.setText("服务人员");

		pullListLayout = (RelativeLayout) findViewById(R.id.person_main_Layout_PullList);

		refLayout = (LinearLayout) findViewById(R.id.main_Layout_ref);

		updateLoadLayout = (LinearLayout) findViewById(R.id.click_update_load);
		backgroundImage = (ImageView) findViewById(R.id.sp_bg);
		updateLoadLayout.setOnClickListener(new ServicePersonRefreshClickListener(this));
		this.personName = (TextView) findViewById(R.id.tv_person_name);
		this.corporationName = (TextView) findViewById(R.id.tv_corporation);
		this.cleanCount = (TextView) findViewById(R.id.tv_clean_count);
		this.rankText = (TextView) findViewById(R.id.tv_rank);
		this.star1 = (ImageView) findViewById(R.id.personstar1);
		this.star2 = (ImageView) findViewById(R.id.personstar2);
		this.star3 = (ImageView) findViewById(R.id.personstar3);
		this.star4 = (ImageView) findViewById(R.id.personstar4);
		this.star5 = (ImageView) findViewById(R.id.personstar5);

		if (cleanCar != null) {
			this.personName.setText(cleanCar.CleanName);
			this.corporationName.setText(cleanCar.CompanyName);
			// The company name is filled in but then hidden.
			this.corporationName.setVisibility(View.GONE);
			this.cleanCount.setText(cleanCar.OrderNum);
			this.rankText.setText(cleanCar.rank + "");
			// StarLv must be a decimal integer string, or Integer.parseInt throws
			// NumberFormatException.
			setStars(Integer.parseInt(cleanCar.StarLv));
			String url = cleanCar.mer_head;
			// The URL is stored as the view's tag, and head_pic is set as the image shown before
			// the remote load.
			this.backgroundImage.setTag(url);
			backgroundImage.setImageResource(R.drawable.head_pic);
			if (imageLoader == null) {
				imageLoader = new ImageLoader();
			}
			imageLoader.display(url, backgroundImage, "91XiCheImg", (Activity) context,
					new ServicePersonImageCallback(this));
		}

		reviewList = (PullToRefreshListView) findViewById(R.id.service_person_review_list);
		// With PULL_FROM_END, only pulling up at the bottom of the list fires this listener.
		ServicePersonRefreshListener rl = new ServicePersonRefreshListener(this);
		// 设置拉动监听器
		reviewList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		reviewList.setOnRefreshListener(rl); // 加载监听器
		reviewList.getRefreshableView()
				.setSelector(R.drawable.list_selector);

		// The first page is requested before the adapter exists; the adapter is then built over
		// this same evaluations list.
		if (lastLoadTime == 0) {
			loadEvaluations("DOWN");
		}

		if (evaluations == null) {
			evaluations = new ArrayList<UserPayEvaluation>();
		}
		// The adapter receives the evaluations list object itself along with the list view.
		adapter = new EvaluationAdapter(activity, evaluations, reviewList);
		reviewList.setAdapter(adapter);

		// Shows the list and hides the refreshing and tap-to-reload layouts.
		pullListLayout.setVisibility(View.VISIBLE);
		refLayout.setVisibility(View.GONE);
		updateLoadLayout.setVisibility(View.GONE);

		// Runs after every view is bound, so the scaling covers the whole layout.
		ScreenAdapter.adaptView(personServiceLayout);

	}

	/**
	 * Starts a DelayThread with this activity and the given delay in milliseconds.
	 */
	void startLoadThread(int delayMillis) {
		new DelayThread(this, delayMillis).start();
	}

	/**
	 * DOWN asks for the next page. With pageSize 5 and currentPage 1, pageNumber 0 gives StartNum
	 * 0 and EndNum 4, and pageNumber 2 gives StartNum 10 and EndNum 14. UP re-requests the range 0
	 * to 4 and shows refLayout, so initViews must have run first. Any other string sets no range
	 * and leaves loadType unchanged, but the request is still sent.
	 */
	public void loadEvaluations(String downOrfresh) {
		UserPayEvaluation pageRequestData = new UserPayEvaluation();
		pageRequestData.UserID = App.userId;
		pageRequestData.CleanId=cleanCar.CleanId;

		if (downOrfresh.equals("DOWN")) {
			// 加载下一页
			if (pageNumber > 0) {
				pageRequestData.StartNum = (currentPage - 1 + pageSize * pageNumber)
						+ "";
			} else {
				pageRequestData.StartNum = (currentPage - 1) + "";
			}
			pageRequestData.EndNum = (pageSize - 1 + pageSize * pageNumber)
					+ "";
			loadType = 2;
		} else if (downOrfresh.equals("UP")) {
			// 刷新
			pageRequestData.StartNum = (currentPage - 1) + "";
			pageRequestData.EndNum = (pageSize - 1) + "";
			loadType = 1;
			refLayout.setVisibility(View.VISIBLE);
		}
		sendEvaluation(pageRequestData);
	}

	public void doBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_service_person);

		// activity and context both refer to this instance.
		activity = this;
		context = this;

		// The connection is registered under TAG with loadHandler; onDestroy unregisters the same
		// TAG.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			connect(TAG, loadHandler);
		} else {
			ToastUtils.showToastLong(activity,
					activity.getString(R.string.poor_net_info));
		}
		// A null CleanCarInfo skips initViews, leaving the views unfilled, and only shows a toast.
		cleanCar = (CleanCar) this.getIntent().getExtras()
				.getSerializable("CleanCarInfo");
		if (cleanCar != null) {
			initViews();
		} else {
			ToastUtils.showToast(context, "洗车商户信息不存在!");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister(TAG);
		// Cancelling the timer stops any pending resend from sendEvaluation once the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        // The analytics agent's pause and resume calls are paired with the activity lifecycle.
        com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
