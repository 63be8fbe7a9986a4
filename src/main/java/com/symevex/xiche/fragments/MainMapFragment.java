/*
 * Drives a map screen. On creation it sets up a Baidu map and a location client if the network is
 * available, or otherwise only an offline map, and then picks which server request to start from
 * App.userStatus and App.readyStatus. Requests go out as WebScoketSendInfo JSON, tagged with m and
 * s codes, through the inherited sendMessage. When the first send returns anything other than 2, a
 * Timer reruns a task with the same message every 2000 ms. Cleaner positions become markers drawn
 * from one reused car view, and onDestroy cancels each Timer field, stops location and releases
 * the map.
 */
package com.symevex.xiche.fragments;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.R;
import com.symevex.xiche.activity.UserPayView;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCar;
import com.symevex.xiche.model.UserInfo;
import com.symevex.xiche.model.UserPointJson;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.StringHelper;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class MainMapFragment extends WebSocketFragment{
	static final String TAG = MainMapFragment.class.getName();

	/**
	 * Static, so a value set by one instance is seen by every instance and outlives the fragment.
	 * onCreateView sets it to 1 in three readyStatus branches, and nothing in this class sets it
	 * back to 0.
	 */
	public static int mapMode = 0;
	
	private LinearLayout weatherLayout;
	private TextView    weatherText;
	
	ImageView checkBox;
	private TextView termsText;
	Button  locateButton;
	Button agreeButton;
	
	ImageView headImage;
	com.symevex.xiche.utils.ImageLoader imageLoader;
	long lastTimestamp;
	
	/**
	 * Read by sendPointAndStartCountdown. While it is null no coordinates are sent, but the
	 * countdown still starts.
	 */
	LatLng lastLocation;
	TextView timeText;
	TextView advanceTimeText;
	View joinView;
	View waitView;
	TextView termsContent;
	SendJoinViewHolder sendJoinHolder;
	
	private Button csButton;
	
	View agreeLayout;
	
	InfoWindow infoWindow;
	MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	/**
	 * Built with this fragment at field initialisation and registered with locationClient in
	 * onCreateView, so it exists before the map is set up.
	 */
	public MapLocationListener locationListener = new MapLocationListener(this);
	Context context;
	View userMarkView;
	/**
	 * carMarkView is inflated once in onCreateView, only on the network branch, and reused for
	 * every car. showCleanCar must therefore reset every part of it that differs between cars
	 * before taking the marker snapshot.
	 */
	private View rootView, carMarkView;
	private LinearLayout peopleLayout;

	CleanCar selectedCar;

	/**
	 * Each Timer below is created by one start or request method. Any new Timer field also needs a
	 * cancelTimer call in onDestroy, or its task keeps running after the fragment is gone.
	 */
	Timer pollUserTimer;
	Timer orderStatusTimer;
	Timer arriveTimer;
	Timer spareTimer;
	Timer cleanCarTimer;      // 请求地图上的车辆
	Timer cmdTimer;           // 请求状态数据
	Timer startTimer; // 请求洗车中的订单数据
	Timer finishTimer;
	Timer sendCoordTimer;     // 发送坐标定时
	int elapsedSeconds;       // 计时秒数
	Timer timeTimer;
	Handler refreshHandler = new TimerCancelHandler(this);
	Handler carHandler = new LocationUpdateHandler(this);
	/**
	 * Registered under TAG through sendWithCallback in onCreateView, and only on the network
	 * branch.
	 */
	Handler messageHandler = new OrderMessageHandler(this);
	Timer uploadTimer;
	int countdownSeconds;     // 倒计时秒数
	Timer countdownTimer;
	
	/**
	 * onCreateView sets this to 1 for readyStatus statusCodes[3] and to 0 for statusCodes[8]; both
	 * branches call requestCarEvaluate.
	 */
	private int subState = 0; //用于标记状态下的细小状态
	
	public static String currentAddress;

	/**
	 * Replaced by each request method that shows a progress dialog. sendUserPoint and
	 * startSessionPolling never show one, so their no-network branch dismisses whichever dialog an
	 * earlier request left here.
	 */
	public ProgressDialog loadingDialog;

	/**
	 * Fills a new SendJoinViewHolder with the join panel's views, putting the five star images
	 * into slots 0 to 4 in order. It then wires the order-info button and the call button to
	 * listeners that hold this fragment.
	 */
	private void initSendJoinView(View root) {
		sendJoinHolder = new SendJoinViewHolder(this);
		TextView orderInfo = (TextView) root.findViewById(R.id.btn_maporderinfo);

		sendJoinHolder.titleView = (TextView) root.findViewById(R.id.view_sendjoin_title);
		sendJoinHolder.cleanerNameView = (TextView) root.findViewById(R.id.view_sendjoin_cname);
		sendJoinHolder.companyView = (TextView) root.findViewById(R.id.view_sendjoin_ccompany);
		sendJoinHolder.orderCountView = (TextView) root.findViewById(R.id.view_sendjoin_ccount);
		sendJoinHolder.callButton = (ImageButton) root.findViewById(R.id.view_sendjoin_ccallphone);

		sendJoinHolder.starImages[0] = (ImageView) root.findViewById(R.id.view_sendjoin_star1);
		sendJoinHolder.starImages[1] = (ImageView) root.findViewById(R.id.view_sendjoin_star2);
		sendJoinHolder.starImages[2] = (ImageView) root.findViewById(R.id.view_sendjoin_star3);
		sendJoinHolder.starImages[3] = (ImageView) root.findViewById(R.id.view_sendjoin_star4);
		sendJoinHolder.starImages[4] = (ImageView) root.findViewById(R.id.view_sendjoin_star5);
		orderInfo.setOnClickListener(new OrderDetailsClickListener(this));
		sendJoinHolder.callButton.setOnClickListener(new CallClickListener(this));
	}
	
	/*
	 * 地图上洗车人员内容显示
	 */
	void showCleanCar(CleanCar car) {
		// latLng stays null unless both coordinates are non-null and non-empty. The same test
		// guards addOverlay below, so a car without coordinates still gets its view filled but no
		// marker.
		LatLng latLng = null;
		if (car.latitudePoint!=null&&!car.latitudePoint.equals("")
				&&car.longitudePoint!=null&&!car.longitudePoint.equals("")) {
			// truncateDecimal writes back into the car's own fields, so the caller's CleanCar
			// object changes too. The values are parsed as float, so they carry float precision
			// when widened to double for LatLng.
			car.latitudePoint = StringHelper.truncateDecimal(car.latitudePoint);
			car.longitudePoint = StringHelper.truncateDecimal(car.longitudePoint);
			latLng = new LatLng(
					Float.parseFloat(car.latitudePoint),
					Float.parseFloat(car.longitudePoint));
		}

		TextView mapCleanId = (TextView) carMarkView
				.findViewById(R.id.index_mapcleanid);
		
		// The field is re-found on every call. It points into the shared carMarkView, not into a
		// per-car view.
		peopleLayout = (LinearLayout) carMarkView.findViewById(R.id.cleanpeoplelayout);
		 
		// Status 1 sets the busy background, any other the layout's white again (the view is reused for
		// every car). parseInt throws if CleanCarStatus is not numeric.
		if(car.CleanCarStatus!=null){
			if (Integer.parseInt(car.CleanCarStatus)==1) {
				peopleLayout.setBackgroundResource(R.drawable.index_91_btn_bg_busy);
			} else {
				peopleLayout.setBackgroundColor(Color.WHITE);
			}
		}
		
		ImageView ivStar1 = (ImageView) carMarkView
				.findViewById(R.id.mainmap_carstar1);
		ImageView ivStar2 = (ImageView) carMarkView
				.findViewById(R.id.mainmap_carstar2);
		ImageView ivStar3 = (ImageView) carMarkView
				.findViewById(R.id.mainmap_carstar3);
		ImageView ivStar4 = (ImageView) carMarkView
				.findViewById(R.id.mainmap_carstar4);
		ImageView ivStar5 = (ImageView) carMarkView
				.findViewById(R.id.mainmap_carstar5);
		// parseInt throws on a null or non-numeric StarLv. For 1 to 5 the chain lights that many
		// stars from the left and greys the rest; for example "3" lights stars 1–3 and greys 4–5.
		// Any other number, such as 0 or 7, greys all five.
		int length = Integer.parseInt(car.StarLv);
		if (length == 5) {
			ivStar1.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar2.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar3.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar4.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar5.setBackgroundResource(R.drawable.index_91_star_light);
		} else if (length == 4) {
			ivStar1.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar2.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar3.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar4.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else if (length == 3) {
			ivStar1.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar2.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar3.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else if (length == 2) {
			ivStar1.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar2.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar3.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else if (length == 1) {
			ivStar1.setBackgroundResource(R.drawable.index_91_star_light);
			ivStar2.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar3.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		} else {
			ivStar1.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar2.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar3.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			ivStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		}

		// All changes to carMarkView must come before fromView, which builds the icon from the
		// view as it is at that moment. Later changes for the next car do not alter this marker.
		mapCleanId.setText(car.CleanCarId);
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromView(carMarkView);
		Bundle bundle = new Bundle();
		// The car travels with the marker under the key "info", so code handling a marker click
		// can read it back from extraInfo.
		bundle.putSerializable("info", car);
		MarkerOptions options = new MarkerOptions();
		options.extraInfo(bundle);
		if (car.latitudePoint!=null&&!car.latitudePoint.equals("")
				&&car.longitudePoint!=null&&!car.longitudePoint.equals("")) {
			try {
				MarkerOptions markerOptions = options.position(latLng)
						.icon(descriptor);
				if (baiduMap != null && markerOptions != null) {
					baiduMap.addOverlay(markerOptions);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	/**
	 *  上传位置信息，首次发送失败时定时重发
	 * @param userPointJson
	 */
	void sendUserPoint(UserPointJson userPointJson) {
		// Sends the position with m=3, s=1. If sendMessage returns anything other than 2,
		// sendCoordTimer runs SendRetryTask with the same JSON, first at once and then every 2000
		// ms.
		String message;
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 3;
			wcsi.s = 1;
			wcsi.d = userPointJson;
			Logger.debug("发送坐标:" + JsonUtils.toJson(wcsi));
			message = JsonUtils.toJson(wcsi);
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if(result!=2) {
				sendCoordTimer = new Timer();
				sendCoordTimer.scheduleAtFixedRate(new SendRetryTask(this,message), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(MainActivity.instance, MainActivity.instance.getString(R.string.poor_net_info));
			if(loadingDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}

	// 取消定时器
	private void cancelTimer(Timer timer) {
		// A cancelled Timer can never schedule again, which is why every start method builds a new
		// Timer rather than reusing the field. purge drops the cancelled tasks from the queue.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	private void initCsButton(View root) {
		csButton = (Button) root.findViewById(R.id.btnCs);
		// The button starts hidden, but the listener is attached anyway, so making it visible is
		// enough to use it.
		csButton.setVisibility(View.GONE);
		csButton.setOnClickListener(new SendTestTicketListener(this));
	}

	/**
	 *  定时器开始计时
	 */
	final void startTimeTimer() {
		// elapsedSeconds restarts at 0 on each call, and CounterTask runs 1 ms later and then
		// every 1000 ms. Unlike startCountdown, this method does not cancel an existing timeTimer
		// first.
		elapsedSeconds = 0;
		polling = true;
		timeTimer = new Timer();
		timeTimer.scheduleAtFixedRate(new CounterTask(this), 1, 1000);
	}
	
	/**
	 *  倒计时开始
	 */
	final void startCountdown() {
		// Cancelling the old timer first keeps a single countdown running even when this method is
		// called repeatedly. For example, onCreateView and sendPointAndStartCountdown can both
		// reach it.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownSeconds = 0;
		polling = true;
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new IdleTimerTask(this), 1, 1000);
	}
	// 获取用户信息接口
	final void requestUserRecord() {
		// Network availability is checked with App.appContext here, while the other request
		// methods use MainActivity.instance. The payload is UserID under m=5, s=3, the same as
		// sendMapDataPoll, but here the first send happens directly.
		if (NetworkUtils.isNetworkAvailable(App.appContext)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name, R.string.apploadtext,
					null);

			Map<String, String> userRecord = new HashMap<String, String>();
			userRecord.put("UserID", App.userId);

			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 5;
			wcsi.s = 3;
			wcsi.d = userRecord;
			Logger.debug("发送cmd:" + JsonUtils.toJson(wcsi));
			String message = JsonUtils.toJson(wcsi);
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if(result!=2) {
				pollUserTimer = new Timer();
				pollUserTimer.scheduleAtFixedRate(new UserRecordPollTask(this,message), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(App.appContext, App.appContext.getString(R.string.poor_net_info));
			if(loadingDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}

	}

	/**
	 *  确认下单接口
	 */
	final void sendOrderAgree() {
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name,
					R.string.apploadtext, null);
			// 发送JSON格式
			UserInfo userInfo = new UserInfo();
			userInfo.UserID = App.userId;
			userInfo.OrderId = orderId;
			userInfo.IsAgree = "1";
			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 4;
			wcsi.s = 4;
			wcsi.d = userInfo;
			Logger.debug("发送cmd:" + JsonUtils.toJson(wcsi));
			String message = JsonUtils.toJson(wcsi);
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if(result!=2) {
				orderStatusTimer = new Timer();
				orderStatusTimer.scheduleAtFixedRate(
						new OrderAgreePollTask(this,message), 0, 2000);
			}

		} else {
			ToastUtils.showToastLong(MainActivity.instance, MainActivity.instance.getString(R.string.poor_net_info));
			if(loadingDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}
	
	/**
	 *  发送订单状态6的确认接口
	 */
	final void sendOrderFinish() {
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name,
					R.string.apploadtext, null);
			// 发送JSON格式
			UserInfo userInfo = new UserInfo();
			userInfo.UserID = App.userId;
			userInfo.OrderId = orderId;
			userInfo.IsAgree = "1";
			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 4;
			wcsi.s = 6;
			wcsi.d = userInfo;
			Logger.debug("发送cmd:" + JsonUtils.toJson(wcsi));
			String message = JsonUtils.toJson(wcsi);
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if(result!=2) {
				arriveTimer = new Timer();
				arriveTimer.scheduleAtFixedRate(
						new OrderFinishPollTask(this,message), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(MainActivity.instance,
					MainActivity.instance.getString(R.string.poor_net_info));
			if (loadingDialog != null) {
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}
	
	// 请求地图上的车辆
	private void sendMapDataPoll() {
		// No direct first send is made. The timer's first run happens with zero delay, so even the
		// first message goes out from the Timer thread, and the task then repeats every 2000 ms.
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name,
					R.string.apploadtext, null);

			Map<String, String> userRecord = new HashMap<String, String>();
			userRecord.put("UserID", App.userId);

			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 5;
			wcsi.s = 3;
			wcsi.d = userRecord;
			String message = JsonUtils.toJson(wcsi);
			cleanCarTimer = new Timer();
			cleanCarTimer.scheduleAtFixedRate(new MapDataPollTask(this,message), 0, 2000);
		} else {
			ToastUtils.showToastLong(MainActivity.instance,
					MainActivity.instance.getString(R.string.poor_net_info));
			if(loadingDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}

	// 获取订单信息接口
	private void requestCarStatus() {
		// Asks for UserID under m=5, s=4, retrying through cmdTimer when the direct send does not
		// return 2.
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name,
					R.string.apploadtext, null);

			Map<String, String> userRecord = new HashMap<String, String>();
			userRecord.put("UserID", App.userId);

			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 5;
			wcsi.s = 4;
			wcsi.d = userRecord;
			String message = JsonUtils.toJson(wcsi);
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if(result!=2) {
				cmdTimer = new Timer();
				cmdTimer.scheduleAtFixedRate(new CarStatusPollTask(this,message), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(MainActivity.instance,
					MainActivity.instance.getString(R.string.poor_net_info));
			if(loadingDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}

	// 获取洗车中订单信息接口
	private void requestCarAssign() {
		// Asks for UserID under m=5, s=6, retrying through startTimer when the direct send does
		// not return 2.
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name,
					R.string.apploadtext, null);

			Map<String, String> userRecord = new HashMap<String, String>();
			userRecord.put("UserID", App.userId);

			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 5;
			wcsi.s = 6;
			wcsi.d = userRecord;
			String message = JsonUtils.toJson(wcsi);
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if(result!=2) {
				startTimer = new Timer();
				startTimer.scheduleAtFixedRate(new CarAssignPollTask(this,message), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(MainActivity.instance,
					MainActivity.instance.getString(R.string.poor_net_info));
			if(loadingDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}
	
	/**
	 *  获取已完成洗车信息接口
	 */
	private void requestCarEvaluate() {
		// Asks for UserID under m=5, s=7, retrying through finishTimer when the direct send does
		// not return 2.
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			loadingDialog = ProgressDialogHelper.showProgressDialog(
					MainActivity.instance, R.string.app_name,
					R.string.apploadtext, null);

			Map<String, String> userRecord = new HashMap<String, String>();
			userRecord.put("UserID", App.userId);

			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 5;
			wcsi.s = 7;
			wcsi.d = userRecord;
			String message = JsonUtils.toJson(wcsi);
			int result = sendMessage(message);
			Logger.debug("第1次发送，返回值：" + result);
			if(result!=2) {
				finishTimer = new Timer();
				finishTimer.scheduleAtFixedRate(new CarEvaluatePollTask(this,message), 0, 2000);
			}
		} else {
			ToastUtils.showToastLong(MainActivity.instance,
					MainActivity.instance.getString(R.string.poor_net_info));
			if(loadingDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(loadingDialog);
			}
		}
	}
	
	/**
	 * The launcher action and category, together with SINGLE_TOP, bring back MainActivity without
	 * stacking a second copy on top of itself. The given context only builds the ComponentName,
	 * while the PendingIntent is created from MainActivity.instance.
	 */
	public PendingIntent buildLaunchIntent(Context context, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context,
				MainActivity.className));
		return PendingIntent.getActivity(
				MainActivity.instance, 0, intent, 0x10);
	}

	int elapsedMinutes = 0;

	/**
	 *  发送用户坐标并开始倒计时
	 */
	public void sendPointAndStartCountdown() {
		// 发送数据
		if (App.userStatus == ConstantValues.statusCodes[1]
				&& App.readyStatus == 0) {
			polling = false;
			if (timeTimer != null) {
				elapsedMinutes = 0;
				timeTimer.cancel();
			}
			if (baiduMap!=null) {
				// clear removes every overlay, including all cleaner markers drawn by
				// showCleanCar, before the wait panel replaces the join panel.
				baiduMap.clear();
			}
			waitView.setVisibility(View.VISIBLE);
			joinView.setVisibility(View.GONE);
			if (locateButton != null) {
				// The button is null when onCreateView took the offline branch, hence the check.
				locateButton.performClick();
			}
			// 发送JSON格式
			UserPointJson userPointJson = new UserPointJson();
			if (lastLocation != null) {
				// x carries latitude and y carries longitude as decimal strings. For example,
				// latitude 39.9 becomes "39.9" through string concatenation.
				userPointJson.x = lastLocation.latitude+"";
				userPointJson.y = lastLocation.longitude+"";
				userPointJson.UserID = App.userId;
				sendUserPoint(userPointJson);
			}
			startCountdown();
		}
	}

	boolean uploading = false;

	/**
	 *  定时发送用户手机号和验证码
	 */
	public void startSessionPolling() {
		// Nothing in this class resets uploading, so only the first call schedules ReconnectTask.
		// After that, every call is ignored for the life of the fragment.
		if (!uploading) {
			uploading = true;
			// The stored phone and code are sent under m=2, s=3, with no direct first send.
			// ReconnectTask runs at once and then every 3000 ms.
			String userPhone = PreferenceUtils.getUserString(MainActivity.instance, "telphone");
			String userCode = PreferenceUtils.getUserString(MainActivity.instance, "passcode");
			Map<String, String> params = new HashMap<String, String>();
			params.put("UserPhone", userPhone);
			params.put("UserCode", userCode);

			WebScoketSendInfo wcsi = new WebScoketSendInfo();
			wcsi.m = 2;
			wcsi.s = 3;
			wcsi.d = params;
			String message = JsonUtils.toJson(wcsi);
			Logger.debug("发送cmd");
			try {
				uploadTimer = new Timer();
				uploadTimer.scheduleAtFixedRate(new ReconnectTask(this,message), 0, 3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Ignores requestCode and resultCode. Only the first result while readyFlag is 0 shows the
		// wait panel and starts the elapsed timer; the flag then blocks repeats. waitView comes
		// from onCreateView, so the view must already exist.
		if(App.readyFlag==0){
			waitView.setVisibility(View.VISIBLE);
			if(baiduMap!=null){
				baiduMap.hideInfoWindow();
			}
			startTimeTimer();
			App.readyFlag = 1;
		}
		// sendPointAndStartCountdown applies its own state check, so this call has no effect
		// outside the statusCodes[1] / readyStatus 0 state.
		if(App.flagU){
			sendPointAndStartCountdown();
		}
		Log.d("","订单提交activity接收到数据");
	}

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup v,
			Bundle savedInstanceState) {
		// context is taken from MainActivity.instance, not from the inflater, and the marker views
		// and location client below use it.
		rootView = inflate.inflate(R.layout.fragment_mainmap, null);
		context = MainActivity.instance;
		timeText = (TextView) rootView.findViewById(R.id.timetextview);
		advanceTimeText = (TextView) rootView.findViewById(R.id.mainadvancetime);
		advanceTimeText.setVisibility(View.GONE);
		waitView = rootView.findViewById(R.id.view_sendwait);
		
		termsContent = (TextView) rootView.findViewById(R.id.termscontent);
		joinView = rootView.findViewById(R.id.view_sendjoin);
		agreeLayout = rootView.findViewById(R.id.agree_relativelayout);
		
		weatherLayout = (LinearLayout) rootView.findViewById(R.id.view_weatherquery);
		weatherLayout.setVisibility(View.GONE);
		weatherText = (TextView) rootView.findViewById(R.id.weatherquerytext);
		
		checkBox = (ImageView) rootView.findViewById(R.id.maincheckBox1);
		checkBox.setOnClickListener(new BalanceToggleListener(this));
		// 点击服务声明字样
		termsText = (TextView) rootView.findViewById(R.id.main_tiaokuan);
		termsText.setOnClickListener(new ServiceTermsClickListener(this));
		// 点击同意并下单
		agreeButton =  (Button) rootView.findViewById(R.id.agree_button);
		agreeButton.setOnClickListener(new AgreementClickListener(this));
		agreeLayout.setVisibility(View.GONE);
		
		headImage = (ImageView) rootView.findViewById(R.id.iv_masker_head);
		headImage.setOnClickListener(new ServicePersonClickListener(this));
		
		initSendJoinView(rootView);
		initCsButton(rootView);
		// Without a network only the offline map is created. locateButton, mapView, baiduMap and
		// the marker views then stay null, which the null checks elsewhere in this class rely on.
		if (NetworkUtils.isNetworkAvailable(context) ) {
			locateButton = (Button) rootView.findViewById(R.id.btn_maplocation);
			locateButton.setOnClickListener(new LocateClickListener(this));
			mapView = (MapView) rootView.findViewById(R.id.bmapView);

			mapView.showZoomControls(false);
			baiduMap = mapView.getMap();
			baiduMap.setMyLocationEnabled(true);
			// Zoom is limited to levels 12 through 19, and the map opens at 15.
			baiduMap.setMaxAndMinZoomLevel(19, 12);
			baiduMap.setMapStatus(MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().zoom(15).build()));
			baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					LocationMode.NORMAL, true, null));

			// 定位初始化
			locationClient = new LocationClient(context);
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Location fixes are requested every 5000 ms in bd09ll coordinates, the coordinate
			// type the Baidu map uses.
			option.setScanSpan(5000);
			option.setAddrType("all");
			option.disableCache(false);
			locationClient.setLocOption(option);
			locationClient.start();
			userMarkView = LayoutInflater.from(context).inflate(
					R.layout.view_map_usermark, null);
			carMarkView = LayoutInflater.from(context).inflate(
					R.layout.view_map_cleancarmark, null);
			// messageHandler is registered before any request in the status dispatch below is
			// sent.
			sendWithCallback(TAG,messageHandler);
			// Set before the dispatch, so a later onActivityResult skips its readyFlag 0 branch
			// unless other code resets the flag.
			App.readyFlag = 1;
			// Example: with userStatus statusCodes[1] and readyStatus 0, only the countdown
			// starts. With readyStatus statusCodes[2], the wait panel shows, both timers start,
			// and mapMode becomes 1.
			if (App.userStatus == ConstantValues.statusCodes[1]) {
				if (App.readyStatus == 0) {
					startCountdown();
				}else if(App.readyStatus == ConstantValues.statusCodes[2]){
					waitView.setVisibility(View.VISIBLE);
					baiduMap.hideInfoWindow();
					startTimeTimer();
					startCountdown();
					mapMode = 1;
					App.readyFlag = 1;
				}else if(App.readyStatus == ConstantValues.statusCodes[3]){
					requestCarEvaluate();
					mapMode = 1;
					subState = 1;
				}else if(App.readyStatus == ConstantValues.statusCodes[8]){
					requestCarEvaluate();
					mapMode = 1;
					subState = 0;
				}
			} else if (App.userStatus == ConstantValues.statusCodes[2]) {
				waitView.setVisibility(View.VISIBLE);
				baiduMap.hideInfoWindow();
				startTimeTimer();
				startCountdown();
				App.readyFlag = 1;
			} else if (App.userStatus == ConstantValues.statusCodes[3]) {
				sendMapDataPoll();
				baiduMap.hideInfoWindow();
			} 
			// This block can copy readyStatus into userStatus; the userStatus checks below run only
			// when none of its branches did, so no request goes out twice.
			if (App.readyStatus == ConstantValues.statusCodes[4]) {
				App.userStatus = App.readyStatus;
				requestCarStatus();
				baiduMap.hideInfoWindow();
			} else if (App.readyStatus == ConstantValues.statusCodes[5]) {
				App.userStatus = App.readyStatus;
				sendMapDataPoll();
				baiduMap.hideInfoWindow();
			} else if (App.readyStatus == ConstantValues.statusCodes[6]) {
				App.userStatus = App.readyStatus;
				requestCarAssign();
				baiduMap.hideInfoWindow();
			} else if(App.readyStatus == ConstantValues.statusCodes[7]) {
				App.userStatus = App.readyStatus;
				App.userStatus = ConstantValues.statusCodes[1];
				// performClick runs LocateClickListener as if the user had tapped the locate
				// button, before the payment screen opens.
				locateButton.performClick();
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderid", App.orderId);
				bundle.putSerializable("typeid", App.userStatus);
				Intent intent = new Intent(MainActivity.instance, UserPayView.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (App.userStatus == ConstantValues.statusCodes[4]) {
				requestCarStatus();
				baiduMap.hideInfoWindow();
			} else if (App.userStatus == ConstantValues.statusCodes[5]) {
				sendMapDataPoll();
				baiduMap.hideInfoWindow();
			} else if (App.userStatus == ConstantValues.statusCodes[6]) {
				requestCarAssign();
				baiduMap.hideInfoWindow();
			} else if(App.userStatus == ConstantValues.statusCodes[7]) {
				App.userStatus = ConstantValues.statusCodes[1];
				locateButton.performClick();
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderid", App.orderId);
				bundle.putSerializable("typeid", App.userStatus);
				Intent intent = new Intent(MainActivity.instance, UserPayView.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			// This branch runs only when there is no network; the MKOfflineMap created here is
			// destroyed in onDestroy.
			offlineMap = new MKOfflineMap();
			offlineMap.init(new OfflineMapListener(this));
			if (offlineMap.getAllUpdateInfo() == null) {
				new ArrayList<>();
			}
		}
		// Runs on both branches, after every view has been found and configured.
		ScreenAdapter.adaptView(rootView);
		return rootView;
	}

	boolean loaded = false;
	MKOfflineMap offlineMap = null;
	boolean firstLoad = true;


	int orderState = 0;
	/**
	 * Sent as OrderId by sendOrderAgree and sendOrderFinish, so it must hold the current order
	 * before either method is called.
	 */
	String orderId = "";
	String cleanerPhone = "";
	/**
	 * Set true by startTimeTimer and startCountdown, and false only briefly in
	 * sendPointAndStartCountdown before its own startCountdown call.
	 */
	boolean polling = false;
	boolean stateFlag = false;


	@Override
	public void onDestroy() {
		// Cancelling a Timer more than once has no effect, so timers already stopped elsewhere,
		// such as timeTimer, are cancelled here again without harm.
		cancelTimer(pollUserTimer);
		cancelTimer(orderStatusTimer);
		cancelTimer(arriveTimer);
		cancelTimer(spareTimer);
		cancelTimer(cleanCarTimer);
		cancelTimer(cmdTimer);
		cancelTimer(startTimer);
		cancelTimer(finishTimer);
		cancelTimer(sendCoordTimer);
		cancelTimer(timeTimer);
		cancelTimer(uploadTimer);
		cancelTimer(countdownTimer);
		ProgressDialogHelper.dismissProgressDialog(loadingDialog);
		// 退出时销毁定位
		if (locationClient != null) {
			locationClient.stop();
		}
		// 关闭定位图层
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		if (offlineMap != null) {
			offlineMap.destroy();
		}
		if (mapView != null) {
			mapView.removeAllViews();
			mapView.onDestroy();
			// Nulled so that the null checks in onPause and onResume skip a destroyed view.
			mapView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// MapView needs the fragment's pause and resume passed to it. mapView is null when
		// onCreateView took the offline branch or after onDestroy.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}
}
