/*
 * Sends GET and POST string requests through one Volley request queue created on first use and
 * shared by both methods. GET wraps the caller's listeners in the logging listeners. POST adapts a
 * SuccessCallback through ResultAdapter and sends the form map through ParamsStringRequest, tagged
 * with the URL.
 */
package com.symevex.xiche.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class NetworkRequester {

    static final String TAG = NetworkRequester.class.getSimpleName();
    /**
     * Created from whichever context arrives first, then reused by every later request.
     */
    static RequestQueue requestQueue = null;

    public static void getRequest(Context context, String url,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new LoggingResponseListener(listener), new LoggingErrorListener(errorListener));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);

    }

    public static void postRequest(Context context, String url, Map<String, String> params,
                                   SuccessCallback callback, Response.ErrorListener errorListener) {

        // The caller's callback receives the raw response string; the POST error listener is
        // passed without the logging wrapper.
        ResultAdapter listener = new ResultAdapter(callback);

        ParamsStringRequest request = new ParamsStringRequest(
                Request.Method.POST, url, listener, errorListener, params);

        // Tagging with the URL lets all pending requests for that URL be cancelled together with
        // RequestQueue.cancelAll(url).
        request.setTag(url);

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);

        Logger.error("url=" + url);
    }



}
