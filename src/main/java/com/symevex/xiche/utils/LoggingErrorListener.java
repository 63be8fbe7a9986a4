/*
 * Wraps a Volley error listener so each error is first logged at error level, with its stack
 * trace, under NetworkRequester's tag and then passed on unchanged.
 */
package com.symevex.xiche.utils;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoggingErrorListener implements Response.ErrorListener {
    private final Response.ErrorListener listener;

    LoggingErrorListener(Response.ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(NetworkRequester.TAG, "onErrorResponse:" + error.getMessage(), error);
        listener.onErrorResponse(error);
    }
}
