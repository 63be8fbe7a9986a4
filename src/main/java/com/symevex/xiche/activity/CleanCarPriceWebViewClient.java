/*
 * When a page finishes loading, this dismisses the activity's progressDialog, so that dialog must
 * be non-null before any load completes.
 */
package com.symevex.xiche.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CleanCarPriceWebViewClient extends WebViewClient {
	final CleanCarPriceActivity activity;

	CleanCarPriceWebViewClient(CleanCarPriceActivity activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
	}

}
