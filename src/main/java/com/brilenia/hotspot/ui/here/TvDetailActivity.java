package com.brilenia.hotspot.ui.here;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.ActionBarHelper;

/**
 * A web page titled TITLE_KEY: the weather HTML given under WEATHER_KEY, else the page at URL_KEY.
 */
public class TvDetailActivity extends Activity {

    /** Where the weather HTML comes from, so that its relative links resolve. */
    private static final String WEATHER_BASE_URL = "http://weather1.sina.cn/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_detail_layout);
        String title = getIntent().getStringExtra(DetailActivity.TITLE_KEY);
        ActionBarHelper.setupActionBar(this, title != null ? title : getString(R.string.detail_title), null);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String weather = getIntent().getStringExtra(DetailActivity.WEATHER_KEY);
        if (weather != null) {
            webView.loadDataWithBaseURL(WEATHER_BASE_URL, weather, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra(DetailActivity.URL_KEY));
        }
    }
}
