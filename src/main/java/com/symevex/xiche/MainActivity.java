/*
 * Main screen with four bottom tabs (map, orders, wash cards, user info) whose fragments share one
 * container. onClick maps a tab to App.currentTab values 1 to 4 and calls switchTab with index 0
 * to 3. switchTab hides every created fragment, highlights one icon, and either adds the fragment
 * on first use or shows it and refreshes its data. Tabs require App.isLoggedIn, and onResume
 * rebuilds the map tab when App.needsRefresh was set elsewhere. The back key in onKeyDown either
 * toasts or, if pressed again within two seconds, goes home and kills the process.
 */
package com.symevex.xiche;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.fragments.CleanCardFragment;
import com.symevex.xiche.fragments.MainMapFragment;
import com.symevex.xiche.fragments.UserInfoFragment;
import com.symevex.xiche.fragments.UserOrderFragment;
import com.symevex.xiche.utils.DoubleBackExit;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Static handles to the live instance, set in onCreate and never cleared here.
	 */
	public static MainActivity current = null;
	public static Context instance;
	public static final String className = MainActivity.class.getName();
	private View mapLayout, orderLayout, cleanCardLayout, userInfoLayout;
	private ImageView mapImage, orderImage, cleanCardImage, userInfoImage;

	private MainMapFragment mapFragment;
	public UserOrderFragment orderFragment;
	private CleanCardFragment cleanCardFragment;
	private UserInfoFragment userInfoFragment;
	/**
	 * Time of the last accepted tab click, used to drop clicks that come less than 300 ms apart.
	 */
	private long lastClickTime;
	private FragmentManager fragmentManager;
	FragmentTransaction transaction;
	protected View rootView;
	private long lastBackPressTime = 0;

	@SuppressWarnings("unused")
	private void switchTab(int index) {
		resetTabImages();
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);// 先隐藏所有fragment
		switch (index) {
		case 0:
			mapImage.setImageResource(R.drawable.tab_map_sel);
			// Created fragments are kept and reused: the first visit adds one, and later visits
			// show it and refresh it.
			if (mapFragment == null) {
				mapFragment = new MainMapFragment();
				transaction.add(R.id.content, mapFragment);
			} else {
				transaction.show(mapFragment);
				// Returning to the map resends the point and restarts its countdown; the first add
				// skips this.
				mapFragment.sendPointAndStartCountdown();
			}
			break;
		case 1:
			orderImage.setImageResource(R.drawable.tab_order_sel);
			if (orderFragment == null) {
				orderFragment = new UserOrderFragment();
				transaction.add(R.id.content, orderFragment);
				// orderAdapter is static, so it may already exist from an earlier fragment; in
				// that case loadState is set to 0 on the new fragment.
				if (UserOrderFragment.orderAdapter != null) {
					orderFragment.loadState = 0;
				}
			} else {
				transaction.show(orderFragment);
				if (UserOrderFragment.orderAdapter != null) {
					if (orderFragment != null) {
						// Dismisses both tabs' progress dialogs before reloading, so no dialog
						// from either tab is left showing when the new request starts.
						ProgressDialogHelper.dismissProgressDialog(orderFragment.loadingDialog);
					}
					if (cleanCardFragment != null) {
						ProgressDialogHelper.dismissProgressDialog(cleanCardFragment.progressDialog);
					}
					// App.orderMode picks the query: 0 loads ALLORDER with loadState 0, and any
					// other value loads ADVANCEUP with loadState 1.
					if (App.orderMode == 0) {
						orderFragment.loadState = 0;
						orderFragment.loadOrders("ALLORDER");
					} else {
						orderFragment.loadState = 1;
						orderFragment.loadOrders("ADVANCEUP");
					}
				}
			}
			break;
		case 2:
			cleanCardImage.setImageResource(R.drawable.tab_cleancard_sel);
			if (cleanCardFragment == null) {
				cleanCardFragment = new CleanCardFragment();
				transaction.add(R.id.content, cleanCardFragment);
				// On first add, tickets are requested with "UP" only if adapter is already set.
				if (cleanCardFragment.adapter != null) {
					cleanCardFragment.requestTickets("UP");
				}
			} else {
				transaction.show(cleanCardFragment);
				if (cleanCardFragment.adapter != null) {
					if (orderFragment != null) {
						ProgressDialogHelper.dismissProgressDialog(orderFragment.loadingDialog);
					}
					if (cleanCardFragment != null) {
						ProgressDialogHelper.dismissProgressDialog(cleanCardFragment.progressDialog);
					}
					cleanCardFragment.requestTickets("UP");
				}
			}
			break;
		// Any index other than 0 to 2 shows the user info tab; onClick passes 3.
		default:
			userInfoImage.setImageResource(R.drawable.tab_userinfo_sel);
			if (userInfoFragment == null) {
				userInfoFragment = new UserInfoFragment();
				transaction.add(R.id.content, userInfoFragment);
			} else {
				transaction.show(userInfoFragment);
			}
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (mapFragment != null) {
			fragmentTransaction.hide(mapFragment);
		}
		if (orderFragment != null) {
			fragmentTransaction.hide(orderFragment);
		}
		if (cleanCardFragment != null) {
			fragmentTransaction.hide(cleanCardFragment);
		}
		if (userInfoFragment != null) {
			fragmentTransaction.hide(userInfoFragment);
		}
	}

	private void initViews() {
		mapLayout = findViewById(R.id.map_layout);
		orderLayout = findViewById(R.id.order_layout);
		cleanCardLayout = findViewById(R.id.cleancard_layout);
		userInfoLayout = findViewById(R.id.userinfo_layout);
		mapImage = (ImageView) findViewById(R.id.map_image);
		orderImage = (ImageView) findViewById(R.id.order_image);
		cleanCardImage = (ImageView) findViewById(R.id.cleancard_image);
		userInfoImage = (ImageView) findViewById(R.id.userinfo_image);
		mapLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		cleanCardLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
	}

	private void resetTabImages() {
		mapImage.setImageResource(R.drawable.tab_map_def);
		orderImage.setImageResource(R.drawable.tab_order_def);
		cleanCardImage.setImageResource(R.drawable.tab_cleancard_def);
		userInfoImage.setImageResource(R.drawable.tab_userinfo_def);
	}

	@SuppressWarnings("deprecation")
	public void exitApp() {
		// Reports the process end to analytics before killProcess, since nothing runs after that
		// call.
		MobclickAgent.onKillProcess(instance);
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// Brings up the home screen first, so the launcher is in front when the process is killed.
		startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startMain);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed() {
		DoubleBackExit.onBackPressed(MainActivity.this);
	}

	@Override
	public void onClick(View v) {
		// A logged-out user is sent to login and no tab changes.
		if (!App.isLoggedIn) {
			startActivity(new Intent(instance, LoginActivity.class));
			return;
		}
		// Clicks within 300 ms of the last accepted one are ignored; for example, a click at 1000
		// ms after one at 800 ms does nothing.
		if (System.currentTimeMillis() - lastClickTime > 300) {
			lastClickTime = System.currentTimeMillis();
			switch (v.getId()) {
			case R.id.map_layout:
				// currentTab is one higher than the switchTab index (map is 1 and index 0), and
				// clicking the tab already shown does nothing.
				if (App.currentTab != 1) {
					App.currentTab = 1;
					this.switchTab(0);// 地图
				}
				break;
			case R.id.order_layout:
				if (App.currentTab != 2) {
					App.currentTab = 2;
					this.switchTab(1);
				}
				// pageChanged is set even when the tab was already showing; the map tab never sets
				// it.
				App.pageChanged = true;
				break;
			case R.id.cleancard_layout:
				if (App.currentTab != 3) {
					App.currentTab = 3;
					this.switchTab(2);
				}
				App.pageChanged = true;
				break;
			case R.id.userinfo_layout:
				if (App.currentTab != 4) {
					App.currentTab = 4;
					this.switchTab(3);
				}
				App.pageChanged = true;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenAdapter.initScreen(this);
		instance = MainActivity.this;
		current = this;
		SystemUtils.keepScreenOn(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initViews();
		fragmentManager = getFragmentManager();
		// The map is built first and currentTab set to 1, so a map click right after start is
		// treated as the current tab and ignored.
		this.switchTab(0);// 初始化地图
		App.currentTab = 1;
		rootView = findViewById(R.id.activity_mainid);
		// Registered so that App.finishAllActivities can close this screen.
		App.getInstance().addActivity(this);// 添加activity
		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		transaction.remove(mapFragment);
		transaction.remove(cleanCardFragment);
		transaction.remove(userInfoFragment);
		transaction.remove(orderFragment);
		mapFragment = null;
		cleanCardFragment = null;
		userInfoFragment = null;
		orderFragment = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press shows a toast and records the time; a second within 2000 ms
			// exits. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
			// only toast again. Returning true consumes the key.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.showToastWithDuration(this, "再按一次返回退出程序", 2);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				exitApp();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// pageChanged stays true while the screen is paused and is reset in onResume.
		App.pageChanged = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		App.pageChanged = false;
		// If needsRefresh was set while the screen was away, resuming returns to the map tab and
		// clears the flag.
		if (App.needsRefresh) {
			this.switchTab(0);
			App.currentTab = 1;
			App.needsRefresh = false;
		}
	}

}
