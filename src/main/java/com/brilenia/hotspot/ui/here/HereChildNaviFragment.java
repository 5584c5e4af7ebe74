/*
 * Shows a category's navigation page in a WebView and turns link taps into page-change events
 * instead of navigation. The page URL comes from the fragment arguments under KEY_URL. Each tapped
 * URL's last path segment is parsed as an integer and posted on the default EventBus as a
 * ChangePageCommand.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.hereweb.ChangePageCommand;

import de.greenrobot.event.EventBus;

/**
 * 各类目子tab
 */
public class HereChildNaviFragment extends Fragment {
    private static final String TAG = HereChildNaviFragment.class.getSimpleName();
    public static final String KEY_URL = "key_url";
    WebView mNaviWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_here_child_navi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNaviWebView = (WebView) view.findViewById(R.id.here_child_navi_webview);
        mNaviWebView.getSettings().setJavaScriptEnabled(true);
        mNaviWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v(TAG, "你想要跳转到" + url);
                int pos = url.lastIndexOf("/");
                String indexStr = url.substring(pos + 1);
                Log.v(TAG, indexStr);
                try {
                    try {
                        // A non-numeric segment such as "index.html" throws NumberFormatException,
                        // which is caught, so no event is posted.
                        int index = Integer.valueOf(indexStr);
                        ChangePageCommand changePageCommand = new ChangePageCommand(100, index);
                        EventBus.getDefault().post(changePageCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {

                }

                // Returning true means the WebView never follows any tapped link itself.
                return true;
            }
        });
        // getArguments() must be set with KEY_URL before the view is created.
        String url = getArguments().getString(KEY_URL);
        Log.v(TAG, "获取到的url=" + url);
        mNaviWebView.loadUrl(url);
    }
}
