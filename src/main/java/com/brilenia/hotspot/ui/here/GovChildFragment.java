/*
 * News tab for pages decoded as gb2312 and parsed by JsoupUtil.getGovNews. Banner handling and the
 * detail screen stay those of ChildFragment, so banner requests keep the library's default
 * charset.
 */
package com.brilenia.hotspot.ui.here;

import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

import org.xutils.http.RequestParams;

public class GovChildFragment extends ChildFragment {
    @Override
    protected void filterContent(String result) {
        List<News> list = JsoupUtil.getGovNews(result);
        Log.i("smile", "filterContent onSuccess " + list.size());
        initNewsList(list);
    }

    @Override
    protected RequestParams getNewRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setCharset("gb2312");
        return params;
    }
}
