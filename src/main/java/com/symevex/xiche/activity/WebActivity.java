/*
 * Shows the agreement page in a WebView. onCreate keeps this activity in the static appContext
 * until onDestroy clears it. Only when the network is available does it set WebPageFinishedClient,
 * UTF-8 text and no caching, then load the page; offline it shows a toast and leaves the page
 * empty. The back key steps back through WebView history or finishes.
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
 * 显示协议网页的界面
 */
public class WebActivity extends Activity{
	
	private static Context appContext;
	protected View rootView;
	
	private WebView webView;
	private ImageView backButton;
	ProgressDialog loadingDialog = null;
	private String agreementUrl="http://www.carwash.example/api/agreement.html";

	/**
	 * Does nothing when webView is null; otherwise it starts the load, shows a non-cancelable
	 * progress dialog and reloads. Nothing in this class dismisses loadingDialog.
	 */
	private void loadPage(String url){
		if(webView==null)
			return;
		webView.loadUrl(url);
		loadingDialog=ProgressDialog.show(this, null,  "页面加载中，请稍后..");
		webView.reload();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		ScreenAdapter.initScreen(WebActivity.this);
		WebActivity.appContext = this;
		setContentView(R.layout.activity_web);
		rootView = findViewById(R.id.playerwebActivity);
		webView = (WebView)findViewById(R.id.webact_webView);
		backButton=(ImageView)findViewById(R.id.webact_btnback);
		backButton.setOnClickListener(new WebCloseClickListener(this));
		boolean isConnected=NetworkUtils.isNetworkAvailable(WebActivity.appContext);
		if(isConnected){
			webView.setWebViewClient(new WebPageFinishedClient(this));
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			// 从网络加载，不走缓存
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			this.loadPage(agreementUrl );
			/*******make the views fill the screen******/
			ScreenAdapter.adaptView(rootView);
			/******make the views fill the screen end******/
	    }
		else{
			Toast.makeText(this, "连接网络失败！", Toast.LENGTH_SHORT).show();
		}		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appContext = null;
	}
	
	//捕捉后退事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// JavaScript is turned off before going back, then turned on again with zoom support;
			// on the first page the activity finishes instead. Every key, back or not, returns
			// false.
			webView.getSettings().setJavaScriptEnabled(false);
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
				WebSettings s = webView.getSettings();
		        s.setJavaScriptEnabled(true); 
		        s.setSupportZoom(true);
			} else {
				this.finish();
			}
		}
		return false;
	}
}
