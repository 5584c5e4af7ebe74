/*
 * Like CultureWhcgChildFragment, it passes the news page address from getNewsUrl to its parser,
 * here JsoupUtil.getCultureNewsForwhrd, and inherits everything else from CultureChildFragment.
 */
package com.brilenia.hotspot.ui.here;

import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

/**
 * 文化风采 文化热点
 */
public class CultureWhrdChildFragment extends CultureChildFragment {
    @Override
    protected void filterContent(String result) {
        List<News> list = JsoupUtil.getCultureNewsForwhrd(result,getNewsUrl());
        Log.i("smile", "CultureWhrdChildFragment filterContent onSuccess " + list.size());
        initNewsList(list);
    }
}
