/*
 * Shows a price page in a WebView, with a loading dialog while it loads and back-key handling that
 * steps back through the page history before leaving. onCreate wires the back button and the web
 * client to this activity and loads priceUrl only when a network is available; otherwise it just
 * shows a toast.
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

/**
 * 净车价格处理
 */
public class CleanCarPriceActivity extends Activity {

	private ImageView backButton;
	private WebView webView;// 展示页面
	private String priceUrl = "http://www.washservice.example/api/price.html";//服务地址
	private static Context context;
	ProgressDialog progressDialog = null;// 加载动画
	protected View rootView;

	/**
	 * 加载WebView
	 * 
	 * @param url 页面地址
	 */
	private void loadPage(String url) {
		// Does nothing until webView has been found; the dialog shown here is dismissed no later
		// than onDestroy.
		if (webView != null) {
			webView.loadUrl(url);
			progressDialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
			webView.reload();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		ScreenAdapter.initScreen(this);
		context = this;
		setContentView(R.layout.activity_web);
		rootView = findViewById(R.id.playerwebActivity);
		webView = (WebView) findViewById(R.id.webact_webView);
		backButton = (ImageView) findViewById(R.id.webact_btnback);
		backButton.setOnClickListener(new CleanCarPriceClickListener(this));
		if (NetworkUtils.isNetworkAvailable(context)) {
			webView.setWebViewClient(new CleanCarPriceWebViewClient(this));
			// 设置页面编码
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			loadPage(priceUrl);
			ScreenAdapter.adaptView(rootView);
		} else {

			Toast.makeText(this, "连接网络失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static context is cleared so it no longer points at this destroyed activity.
		context = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// JavaScript is turned off first, then turned back on together with zoom support after
		// stepping back in the history; with no history left the activity finishes instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.getSettings().setJavaScriptEnabled(false);
			if (webView.canGoBack()) {
				webView.goBack();
				WebSettings setting = webView.getSettings();
				setting.setJavaScriptEnabled(true);
				setting.setSupportZoom(true);
			} else {
				finish();
			}

		}
		// Returns false for every key, including back, so the event is reported as not consumed.
		return false;
	}
}
