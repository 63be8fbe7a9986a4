/*
 * Holds process-wide session and navigation state in public static fields that the loading,
 * login-handling and main screens read and write directly. It also keeps a list of registered
 * activities so they can be finished together. onCreate initializes the map SDK, loads the
 * hasLoaded and hasLogin switches from preferences, stores the base context in appContext and
 * registers the share helper with it. appContext is therefore usable only after the application
 * has been created.
 */
package com.symevex.xiche;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.symevex.xiche.wechat.WeChatShare;
import com.symevex.xiche.fragments.UserOrderFragment;
import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.PreferenceUtils;

import de.tavendo.autobahn.WebSocket;

import java.util.LinkedList;
import java.util.List;

public class App extends Application {

	public static boolean audioEnabled;
	public static String headImageUrl;
	public static boolean isLoggedIn;
	public static String userId;
	public static String userPhone;
	public static float money;
	private static App instance;
	/**
	 * Only grows: addActivity appends, and finishAllActivities finishes each entry without
	 * removing it.
	 */
	private static List<Activity> activities = new LinkedList();
	public static Context appContext;

	public static int status = 0;
	public static String updateApkUrl = "http://api.carwash.example/Client/UpdateApk.aspx";
	public static boolean hasLoaded = true;
	public static WebSocket webSocket;
	public static boolean jumpToLaunch = true;
	public static boolean flagU = true;
	public static int userStatus = 0;
	public static int priceIndex = 0;
	public static int readyFlag = 0;
	public static List<CleanCarType> cleanCarTypes = null;// 洗车类型列表
	public static List<UserCar> userCars = null;// 用户的车列表

	public static String orderId = "";
	public static int currentTab = 0;// 0初始化，1地图，2订单，3洗车卡，4用户信息
	public static boolean pageChanged = false;// 跳转其它页面
	public static boolean needsRefresh = false;
	public static boolean manualLogout = false;
	public static int readyStatus = 0;
	public static int orderMode = 0;

	/**
	 * Clears the per-user fields after logout. isLoggedIn, orderId, currentTab and orderMode keep
	 * their values, so callers must reset those separately if needed.
	 */
	public static void resetSession() {
		userId = "";
		userStatus = 0;
		readyFlag = 0;
		userPhone = "";
		cleanCarTypes = null;
		userCars = null;
		money = 0f;
		pageChanged = false;
		needsRefresh = false;
		readyStatus = 0;
		UserOrderFragment.orderList = null;
	}

	public static App getInstance() {
		if (instance == null) {
			instance = new App();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		hasLoaded = PreferenceUtils.getSwitch(App.this, "hasLoaded");
		isLoggedIn = PreferenceUtils.getSwitch(App.this, "hasLogin");
		appContext = getBaseContext();
		WeChatShare.register(appContext);
	}

}
