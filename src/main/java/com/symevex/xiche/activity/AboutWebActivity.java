/*
 * Shows a fixed about page in a WebView, loading it only when a network is available and otherwise
 * showing a toast. onCreate wires the views, sets up the WebViewClient, UTF-8 text and no-cache
 * settings, then calls loadPage. loadPage keeps its progress dialog in a field so that onDestroy
 * can dismiss it. The back key steps through WebView history before it finishes the activity.
 */
package com.symevex.xiche.activity;

import android.annotation.SuppressLint;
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
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.SystemUtils;

public class AboutWebActivity extends Activity {
	private WebView webView;
	protected View playerView;
	ProgressDialog progressDialog = null;

	private static Context activityContext;

	private String aboutUrl = "http://www.company.example/api/about.html";

	private ImageView backButton;


	/**
	 * Does nothing when the WebView was not found. The dialog is stored in progressDialog, which
	 * onDestroy dismisses if it is still set.
	 */
	private void loadPage(String url) {
		if (webView != null) {
			webView.loadUrl(url);
			progressDialog = ProgressDialog.show(AboutWebActivity.this, null,
					"页面加载中，请稍后..");
			webView.reload();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置屏幕适配
		ScreenAdapter.initScreen(this);

		activityContext = AboutWebActivity.this;
		
		SystemUtils.keepScreenOn(this);
		
		setContentView(R.layout.activity_web);
		playerView=findViewById(R.id.playerwebActivity);
		webView = (WebView) findViewById(R.id.webact_webView);
		backButton = (ImageView) findViewById(R.id.webact_btnback);
		backButton.setOnClickListener(new AboutWebClickListener(this));
		// Without a network no client or settings are applied and nothing loads; only the toast
		// appears.
		if (NetworkUtils.isNetworkAvailable(activityContext)) {
			webView.setWebViewClient(new AboutWebViewClient(this));
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			// 取消缓存
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			loadPage(aboutUrl);
			ScreenAdapter.adaptView(playerView);
		} else {
			Toast.makeText(AboutWebActivity.this, "连接网络失败！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityContext = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// JavaScript is switched off first and turned back on, with zoom support, only after
			// goBack. When there is no history it stays off and the activity finishes.
			webView.getSettings().setJavaScriptEnabled(false);
			if (webView.canGoBack()) {

				webView.goBack();
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportZoom(true);
			} else {
				finish();
			}
		}
		return false;
	}

}
