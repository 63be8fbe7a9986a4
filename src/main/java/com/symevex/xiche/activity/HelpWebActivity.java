/*
 * Shows a fixed help page in a WebView, with a progress dialog while it loads, and steps back
 * through the page history on the back key. With no network it only shows a toast and loads
 * nothing.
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

public class HelpWebActivity extends Activity {
	protected View rootLayout;
	private WebView webView;

	/**
	 * Static; set in onCreate and cleared in onDestroy.
	 */
	private static Context context;
	/**
	 * 页面加载进度框
	 */
	ProgressDialog progressDialog = null;
	
	private ImageView backButton;

	// 帮助页面的URL
	private String helpUrl = "http://www.service.example/api/help.html";

	/** 加载页面 */
	private void loadPage(String strUrl) {
		// Does nothing before webView is bound; otherwise it shows the dialog after loadUrl and
		// then reloads, and onDestroy dismisses the dialog if it is still open.
		if (webView != null) {
			webView.loadUrl(strUrl);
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
		rootLayout = findViewById(R.id.playerwebActivity);
		webView = (WebView)this.findViewById(R.id.webact_webView);
		backButton = (ImageView)this.findViewById(R.id.webact_btnback);
		backButton.setOnClickListener(new HelpClickListener(this));
		// 如果网络有效的话
		if (NetworkUtils.isNetworkAvailable(context)) {
			webView.setWebViewClient(new HelpWebViewClient(this));
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			loadPage(helpUrl);
			ScreenAdapter.adaptView(rootLayout);
		} else {
			Toast.makeText(this, "连接网络失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, JavaScript is switched off and is switched on again, together with zoom, only
		// when there is a page to return to; with no history the activity finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// 禁止网页JS脚本解析
			webView.getSettings().setJavaScriptEnabled(false);

			// 返回上一个网页
			if (webView.canGoBack()) {
				webView.goBack();
				// 开启JS支持
				WebSettings s = webView.getSettings();
				s.setJavaScriptEnabled(true);
				s.setSupportZoom(true);
			} else {
				finish();
			}	
		}
		// Returns false for every key, so the event is reported as not consumed.
		return false;
	}
}
