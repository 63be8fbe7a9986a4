/*
 * Dismisses the activity's loading dialog once the WebView finishes a page; loadingDialog must be
 * set before any page completes.
 */
package com.symevex.xiche.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceTermsWebViewClient extends WebViewClient {

	private final ServiceTermsActivity activity;
	ServiceTermsWebViewClient(ServiceTermsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {  
		activity.loadingDialog.dismiss();
	}
	
}
