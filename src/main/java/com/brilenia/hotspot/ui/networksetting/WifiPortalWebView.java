/*
 * Hosts a captive-portal login page in a WebView with JavaScript on, starting at TEST_URL. Every
 * link is handled inside the WebView. When navigation comes back to TEST_URL, an AlreadyPortal
 * event addressed to NetworkSettingsFragment is posted and the activity closes. Leaving by the
 * back key or the back image first starts a thread that calls PortalHelper.isWifiSetPortal and
 * posts the same event when it returns false, then finishes without waiting for that thread.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.orhanobut.logger.Logger;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.networksetting.Utils.PortalHelper;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.EventBusObjects;

import de.greenrobot.event.EventBus;

public class WifiPortalWebView extends Activity {
    public static final String TAG = WifiPortalWebView.class.getSimpleName() ;

    public ProgressBar mProgressBar ;

    final String TEST_URL = "http://m.baidu.com/" ;

    WebView mWebView ;

    /**
     * Last URL requested. shouldOverrideUrlLoading compares against it so the same URL is not
     * loaded twice in a row.
     */
    String mLoadUrl = TEST_URL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_webview);
        ActionBarHelper.setupActionBar(this, "认证",null);

        ImageView backImageView = (ImageView) findViewById(R.id.btn_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The portal check runs on its own thread, so finish() below runs at once instead
                // of waiting for the result.
                new Thread(){
                    @Override
                    public void run() {
                        Logger.t(TAG).d("before call PortalHelper.isWifiSetPortal");
                        if (PortalHelper.isWifiSetPortal(null) == false) {
                            EventBus.getDefault().post(new EventBusObjects.AlreadyPortal(WifiPortalWebView.class.getName(), NetworkSettingsFragment.class.getName()));
                        }
                    }
                }.start();
                finish();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mWebView = (WebView) findViewById(R.id.portalweb);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String userAgent = webSettings.getUserAgentString() ;
        Log.v(TAG, "userAgent = " + userAgent) ;
        // Appends an app marker to the default user agent so portal pages can tell requests come
        // from this app.
        webSettings.setUserAgentString(userAgent + ";AizheliApp/1.0.0");
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A request for the URL already in mLoadUrl is ignored. A new URL is recorded, and
                // when it equals TEST_URL the event is posted and finish is called. It is still
                // loaded if it starts with "http", since finish only schedules the close.
                if (!url.equals(mLoadUrl)) {
                    mLoadUrl = url;
                    Log.i("portal", mLoadUrl);
                    if (url.equals(TEST_URL)) {
                        EventBus.getDefault().post(new EventBusObjects.AlreadyPortal(WifiPortalWebView.class.getName(), NetworkSettingsFragment.class.getName()));
                        finish();
                    }
                    // The prefix matches both http and https. Other schemes are not loaded at all,
                    // because returning true below cancels the WebView's own handling.
                    if (url.startsWith("http")) {
                        mWebView.loadUrl(url);
                    }
                }

                // Returning true tells the WebView the app has taken the URL, so the WebView never
                // navigates on its own.
                return true;
            }
        });
        mWebView.loadUrl(mLoadUrl);
    }

    /**
     *  完全接管系统返回键.
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never walks the WebView history here. It always starts the portal check,
        // closes the activity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //设置网络认证, 需要判断回退来决定是否成功设置wifi.
            new Thread() {
                @Override
                public void run() {
                    Logger.t(TAG).d("before call PortalHelper.isWifiSetPortal");
                    if (PortalHelper.isWifiSetPortal(null) == false) {
                        Logger.t(TAG).d("Already Portal");
                        EventBus.getDefault().post(new EventBusObjects.AlreadyPortal(WifiPortalWebView.class.getName(), NetworkSettingsFragment.class.getName()));
                    }
                }
            }.start();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
