/*
 * Posts a set of form fields to Config.LINKEA_URL through one AsyncHttpClient that every message
 * shares. The params and url fields are protected, so subclasses can fill them in before send
 * turns the map into RequestParams.
 */
package com.brilenia.hotspot.httptranslate;

import android.util.Log;

import com.brilenia.hotspot.utility.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * A message to the app's server: the form params, posted to Config.LINKEA_URL.
 */
public class LinkeaMsg {

    /**
     * Static, so all messages share one client and its settings.
     */
    protected static AsyncHttpClient client = new AsyncHttpClient();

    protected Map<String, String> params = new HashMap<String, String>();
    protected String url = Config.LINKEA_URL;

    public RequestParams buildParams() {
        return new RequestParams(params);
    }

    public void send(AsyncHttpResponseHandler responseHandler) {
        RequestParams reqParams = buildParams();
        // Logs the URL with the params written as a query string, for reading only. The request
        // itself carries them in the POST body.
        Log.d("send---->", client.getUrlWithQueryString(true, url, reqParams));
        // Returns at once. The outcome reaches responseHandler's callbacks later.
        client.post(url, reqParams, responseHandler);
    }
}
