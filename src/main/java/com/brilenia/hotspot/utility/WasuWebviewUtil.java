/*
 * Probes for a captive portal by loading a benchmark page in a hidden WebView and intercepting
 * each redirect it triggers. A redirect to a portal login path is parsed for its query parameters,
 * and then either the WebView is shown or a login request is sent with the device values. When a
 * page whose URL starts with the benchmark address finishes loading, the view is hidden and a
 * network-normal event is posted on the default EventBus. benchmark_url is the shared state
 * between these steps.
 */
package com.brilenia.hotspot.utility;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class WasuWebviewUtil {
    private final String TAG = "WasuWebviewUtil";

    /**
     * Used both as the first page to load and as the prefix that onPageFinished treats as proof
     * the network is open.
     */
    final String test_url = "https://m.baidu.com/";
    /**
     * Overwritten with each newly intercepted URL; a redirect equal to it is swallowed without
     * loading.
     */
    String benchmark_url = test_url;

    public void init(final Activity context, final WebView webView){
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                if (!url.equals(benchmark_url)) {
                    benchmark_url = url;
                    // Any other redirect still reaches loadUrl below, unchanged.
                    if (url.contains("/portal/login?")) {
                        Map<String, String> mapParams = UrlHelper.URLRequest(url);
                        String sn = mapParams.get("sn");
                        String ap_mac = mapParams.get("ap_mac");
                        String ap_ip = mapParams.get("3rd_ip");
                        String register = mapParams.get("zhuce");
                        // Only the exact string "1" shows the page; a missing "zhuce" parameter
                        // falls through to the automatic login.
                        if ("1".equals(register)) {
                            webView.setVisibility(View.VISIBLE);
                        } else {
                            WasuRequestHelpler.userLogin(context, sn, ap_mac, ap_ip);
                        }
                    }
                    // Returning true stops the WebView from navigating itself, so this explicit
                    // load is what actually follows the redirect.
                    webView.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished: " +url);
                // A prefix match lets a redirect back to the benchmark host with any path or query
                // count as success.
                if(url.startsWith(test_url)){
                    webView.setVisibility(View.GONE);
                    EventBus.getDefault().post(new EventBusObjects.NetWorkNormal(getClass().getName(), "WasuWebviewUtil"));
                }
            }
        });
        webView.loadUrl(benchmark_url);
    }
}
