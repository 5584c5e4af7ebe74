/*
 * Turns downloaded list and banner pages into news items with JsoupUtil's general news parsers and
 * opens each item in NewsDetailActivity. The article link is passed both as the page URL and as
 * the article URL, together with the title and date.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

public class NewsChildFragment extends ChildFragment {

	@Override
	protected void filterContent(String result) {
		List<News> list = JsoupUtil.getNewsContent(result);
		Log.i("smile", "NewsChildFragment filterContent onSuccess "
				+ list.size());
		initNewsList(list);
	}
	
	@Override
	protected void filterBanner(String result) {
		List<News> list = JsoupUtil.getNewsBanner(result);
		Log.i("smile", "NewsChildFragment getBannder onSuccess "
				+ list.size());
		initBannerImageList(list);
		
	}

	@Override
	protected void startNewsActivity(News news) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		intent.putExtra(DetailActivity.URL_KEY, news.getLink());
		intent.putExtra(DetailActivity.TITLE_KEY, news.getTitle());
		intent.putExtra(DetailActivity.DATE_KEY, news.getDate());
		// Only the first image link goes along, and only when the item has at least one.
		if(news.getImgLinks() != null && news.getImgLinks().size() > 0)
			intent.putExtra(DetailActivity.IMAGEURL_KEY, news.getImgLinks().get(0));
		intent.putExtra(DetailActivity.ARTICLEURL_KEY, news.getLink());
		startActivity(intent);
	}

}
