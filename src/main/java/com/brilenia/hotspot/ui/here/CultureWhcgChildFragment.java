/*
 * Culture tab whose news parser also receives the page's own address from getNewsUrl; charsets,
 * banner handling and the detail screen stay those of CultureChildFragment.
 */
package com.brilenia.hotspot.ui.here;

import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

/**
 * 文化风采 文化成果
 */
public class CultureWhcgChildFragment extends CultureChildFragment {

    @Override
    protected void filterContent(String result) {
        String url = getNewsUrl();
        List<News> list = JsoupUtil.getCultureWhcg(result,url);
        Log.i("smile", "CultureWhcg ChildFragment filterContent onSuccess " + list.size());
        initNewsList(list);
    }

}
