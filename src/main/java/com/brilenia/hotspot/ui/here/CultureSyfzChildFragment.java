/*
 * Culture tab that differs from CultureChildFragment only in its news parser,
 * JsoupUtil.getCultureNewsForsyfz; charsets, banner and detail screen stay inherited.
 */
package com.brilenia.hotspot.ui.here;

import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

public class CultureSyfzChildFragment extends CultureChildFragment {
    @Override
    protected void filterContent(String result) {
        List<News> list = JsoupUtil.getCultureNewsForsyfz(result);
        Log.i("smile", "CultureSyfzChildFragment filterContent onSuccess " + list.size());
        initNewsList(list);
    }
}
