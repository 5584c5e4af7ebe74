/*
 * Keeps NewsChildFragment's banner handling but parses the list with JsoupUtil's Xinzhen parser.
 * Items open in NewDetailXinzhenActivity, with the same link, title, date and first-image extras
 * that NewsChildFragment sends.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.List;

public class NewsXinzhenChildFragment extends NewsChildFragment {

	@Override
	protected void filterContent(String result) {
		List<News> list = JsoupUtil.getNewsXinzhen(result);
		Log.i("smile", "NewsXinzhenChildFragment filterContent onSuccess "
				+ list.size());
		initNewsList(list);
	}
	
	@Override
	protected void startNewsActivity(News news) {
		Intent intent = new Intent(getActivity(), NewDetailXinzhenActivity.class);
		intent.putExtra(DetailActivity.URL_KEY, news.getLink());
		intent.putExtra(DetailActivity.TITLE_KEY, news.getTitle());
		intent.putExtra(DetailActivity.DATE_KEY, news.getDate());
		if(news.getImgLinks() != null && news.getImgLinks().size() > 0)
			intent.putExtra(DetailActivity.IMAGEURL_KEY, news.getImgLinks().get(0));
		intent.putExtra(DetailActivity.ARTICLEURL_KEY, news.getLink());
		startActivity(intent);
	}
}
