/*
 * Adapts a SuccessCallback to Volley's string listener by forwarding each response body unchanged
 * to onSuccess.
 */
package com.symevex.xiche.utils;

import com.android.volley.Response;

class ResultAdapter implements Response.Listener<String> {
    private final SuccessCallback callback;

    ResultAdapter(SuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        callback.onSuccess(response);
    }
}
