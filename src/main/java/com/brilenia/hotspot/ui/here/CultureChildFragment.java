/*
 * Variant of ChildFragment for culture pages. News and banner pages go through their own JsoupUtil
 * parsers and are decoded with fixed charsets. A tapped row opens CultureDetailActivity instead of
 * DetailActivity.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

import org.xutils.http.RequestParams;

public class CultureChildFragment extends ChildFragment {
    @Override
    protected void filterContent(String result) {
        List<News> list = JsoupUtil.getCultureNews(result);
        Log.i("smile", "CultureChildFragment filterContent onSuccess " + list.size());
        initNewsList(list);
    }

    /**
     * News pages are decoded as gb2312, while the banner request below uses utf-8, so the two
     * fetches of one tab can use different encodings.
     */
    @Override
    protected RequestParams getNewRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setCharset("gb2312");
        return params;
    }

    @Override
    protected void filterBanner(String result) {
        List<News> list = JsoupUtil.getCultureBanner(result);
        Log.i("smile", "CultureChildFragment getBannder onSuccess " + list.size());
        initBannerImageList(list);
    }

    @Override
    protected RequestParams getBannerRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setCharset("utf-8");
        return params;
    }

    /**
     * Sends the same extras as the base startNewsActivity under the keys inherited from
     * DetailActivity, so the article is parsed by the culture-specific fileNews.
     */
    @Override
    protected void startNewsActivity(News g) {
        Intent i = new Intent(getActivity(), CultureDetailActivity.class);

        i.putExtra(CultureDetailActivity.URL_KEY, g.getLink());
        i.putExtra(CultureDetailActivity.TITLE_KEY, g.getTitle());
        i.putExtra(CultureDetailActivity.DATE_KEY, g.getDate());
        if (g.getImgLinks() != null && g.getImgLinks().size() > 0)
            i.putExtra(CultureDetailActivity.IMAGEURL_KEY, g.getImgLinks().get(0));
        i.putExtra(CultureDetailActivity.ARTICLEURL_KEY, g.getLink());
        startActivity(i);
    }
}
