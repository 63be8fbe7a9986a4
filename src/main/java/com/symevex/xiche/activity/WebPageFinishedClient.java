/*
 * Hides the web activity's loadingDialog once a page finishes loading. The dialog must exist
 * before the first load ends.
 */
package com.symevex.xiche.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageFinishedClient extends WebViewClient {
	final WebActivity activity;

	WebPageFinishedClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.loadingDialog.dismiss();
	}
}
