/*
 * Detail screen whose parse step uses a culture-page parser, given the article's folder address
 * plus a slash as the image base.
 */
package com.brilenia.hotspot.ui.here;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

public class CultureDetailActivity extends DetailActivity {
    @Override
    protected News fileNews(String result) {
        String baseImageUrl = getImageBaseUrl() + "/";
        News news = JsoupUtil.getCultureXxsdDetail(result,baseImageUrl);
        return news;
    }
}
