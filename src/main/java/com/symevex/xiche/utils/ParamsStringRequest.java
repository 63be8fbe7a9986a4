/*
 * Volley string request that sends a caller-supplied map as its form parameters and adds no extra
 * headers.
 */
package com.symevex.xiche.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ParamsStringRequest extends StringRequest {
    private final Map params;

    ParamsStringRequest(int method, String url, Response.Listener listener,
                        Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh empty map on each call, so the request carries no custom headers.
        Map<String, String> headers = new HashMap<>();
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Logger.error("params:" + params);
        // A null map becomes an empty one, so the request goes out with no parameters instead of
        // failing.
        if (params == null) {
            return new HashMap<>();
        }
        return params;
    }
}
