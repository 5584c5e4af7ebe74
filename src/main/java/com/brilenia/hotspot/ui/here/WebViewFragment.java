/*
 * Loads into a WebView the URL passed in the fragment's arguments under DetailActivity.URL_KEY.
 * The title is read under TITLE_KEY and kept in mTitle, but only the URL is used here.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brilenia.hotspot.R;

public class WebViewFragment extends Fragment
{
    WebView mWebview;
    protected String mUrl;
    protected String mTitle;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_detail_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mWebview = (WebView)view.findViewById(R.id.webview);
        Bundle bd = getArguments();
        // Without arguments, mUrl and mTitle stay null and loadUrl is still called.
        if(bd != null) {
            mUrl = bd.getString(DetailActivity.URL_KEY);
            mTitle = bd.getString(DetailActivity.TITLE_KEY);
        }
        Log.i("smile","murl: "+mUrl);
        mWebview.loadUrl(mUrl);
    }
}
