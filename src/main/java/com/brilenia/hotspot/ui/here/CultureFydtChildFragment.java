/*
 * Keeps everything from NewsChildFragment except parsing: the fetched news page goes through
 * JsoupUtil.getCultureNewsForfydt before filling the list.
 */
package com.brilenia.hotspot.ui.here;

import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

public class CultureFydtChildFragment extends NewsChildFragment {
    @Override
    protected void filterContent(String result) {
        List<News> list = JsoupUtil.getCultureNewsForfydt(result);
        Log.i("smile", "CultureWhrdChildFragment filterContent onSuccess " + list.size());
        initNewsList(list);
    }
}
