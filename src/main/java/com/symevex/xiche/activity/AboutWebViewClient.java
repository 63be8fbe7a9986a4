/*
 * Closes the about screen's progress dialog each time the web view reports that a page has
 * finished loading.
 */
package com.symevex.xiche.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutWebViewClient extends WebViewClient {
	final AboutWebActivity activity;
	
	AboutWebViewClient(AboutWebActivity activity) {
		this.activity = activity;
}

	public void onPageFinished(WebView view, String url) {
		this.activity.progressDialog.dismiss();
	}
}
