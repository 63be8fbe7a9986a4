/*
 * Displays a fixed terms page in a WebView, loaded only if the network is available at creation.
 * The back key walks the page history before the screen closes.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.symevex.xiche.R;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;

public class ServiceTermsActivity extends Activity {

	/**
	 * Static reference to the current instance, set in onCreate and cleared in onDestroy.
	 */
	private static Context activityContext;

	private ImageView backButton;
	private WebView webView;

	protected View rootView;

	/**
	 * Opened by loadPage and kept in a field for later dismissal.
	 */
	ProgressDialog loadingDialog = null;

	private String termsUrl = "http://www.carwash.example/api/yanche.html";

	/**
	 * Does nothing if the web view is null. Otherwise it starts loading url, opens a progress
	 * dialog and then calls reload on the web view.
	 */
	private void loadPage(String url) {
		if (webView != null) {
			webView.loadUrl(url);
			loadingDialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
			webView.reload();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		ScreenAdapter.initScreen(this);
		activityContext = this;
		setContentView(R.layout.activity_web);

		rootView = findViewById(R.id.playerwebActivity);
		webView = (WebView) findViewById(R.id.webact_webView);
		backButton = (ImageView) findViewById(R.id.webact_btnback);
		backButton.setOnClickListener(new ServiceTermsCloseListener(this));
		// Without network, no client is attached and nothing loads; only a toast is shown.
		if (NetworkUtils.isNetworkAvailable(activityContext)) {
			webView.setWebViewClient(new ServiceTermsWebViewClient(this));
			webView.getSettings().setDefaultTextEncodingName("utf-8");

			loadPage(termsUrl);
			ScreenAdapter.adaptView(rootView);
		} else {
			Toast.makeText(this, "连接网络失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityContext = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.getSettings().setJavaScriptEnabled(false);
			// 判断是否能返回上一个页面,能返回就返回否则结束Activity
			if (webView.canGoBack()) {
				webView.goBack();
				WebSettings st = webView.getSettings();
				st.setJavaScriptEnabled(true);
				st.setSupportZoom(true);
			} else {
				finish();
			}
			return false;
		}
		return false;
	}
}
