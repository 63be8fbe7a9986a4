/*
 * Dismisses HelpWebActivity's progress dialog each time the WebView reports that a page has
 * finished loading.
 */
package com.symevex.xiche.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {

    HelpWebViewClient(HelpWebActivity helpwebactivity) {
        activity = helpwebactivity;
    }

    public void onPageFinished(WebView webview, String url) {
        activity.progressDialog.dismiss();
    }

    final HelpWebActivity activity;
}
