/*
 * Parses a detail page with JsoupUtil.getNewsDetail, giving it the inherited image base URL with a
 * slash added, and builds requests from the URL alone, setting no charset.
 */
package com.brilenia.hotspot.ui.here;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import org.xutils.http.RequestParams;

public class NewsDetailActivity extends DetailActivity {


	@Override
	protected News fileNews(String result) {
		String baseImageUrl = getImageBaseUrl() + "/";
		News news = JsoupUtil.getNewsDetail(result,baseImageUrl);
		return news;
	}



	@Override
	protected RequestParams getNewRequestParams(String url) {
		RequestParams params = new RequestParams(url);
		return params;
	}

}
