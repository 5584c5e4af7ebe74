/*
 * Shows a web page whose URL arrives as the Intent string extra URL_KEY, with JavaScript on. A
 * progress bar follows the load and disappears when loading completes. The Back key steps back
 * through the page's own history, and only leaves the screen when there is no earlier page.
 */
package com.brilenia.hotspot.ui.found;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.ActionBarHelper;

/**
 * The in-app web page: loads the URL given under URL_KEY, with a progress bar; Back goes back in
 * the page's history first.
 */
public class FoundWebViewActivity extends Activity {

    /**
     * Key of the Intent string extra that callers set to the address to open.
     */
    public static String URL_KEY = "url_key";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_webview);
        ActionBarHelper.setupActionBar(this, getString(R.string.found_title), null);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_found);
        mWebView = (WebView) findViewById(R.id.found_webview);
        // Pages loaded here may run scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 percent and shows again as soon as a later navigation
                // reports lower progress.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    public void onBackPressed() {
        // With no earlier page in the WebView, the default Back handling closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
