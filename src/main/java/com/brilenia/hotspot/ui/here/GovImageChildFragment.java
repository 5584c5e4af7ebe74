/*
 * Same as GovChildFragment, including the gb2312 request, but the news page is parsed by
 * JsoupUtil.getGovImageNews.
 */
package com.brilenia.hotspot.ui.here;

import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

public class GovImageChildFragment extends GovChildFragment {
    @Override
    protected void filterContent(String result) {
        List<News> list = JsoupUtil.getGovImageNews(result);
        Log.i("smile", "GovImageChildFragment filterContent onSuccess " + list.size());
        initNewsList(list);
    }
}
