/*
 * Wraps a Volley string listener so each response body is logged at debug level under
 * NetworkRequester's tag before reaching the wrapped listener.
 */
package com.symevex.xiche.utils;

import android.util.Log;

import com.android.volley.Response;

class LoggingResponseListener implements Response.Listener<String> {
    private final Response.Listener listener;

    LoggingResponseListener(Response.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        Log.d(NetworkRequester.TAG, "onResponse:" + response);
        listener.onResponse(response);
    }
}
