package com.brilenia.hotspot.ui.here;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import org.jsoup.Jsoup;

/**
 * Detail screen whose page is parsed by JsoupUtil.getJsDetail. That gives the cleaned page as
 * HTML, for a WebView; the text view shows its text.
 */
public class JsDetailActivity extends DetailActivity {


	@Override
	protected News fileNews(String result) {
		News news = JsoupUtil.getJsDetail(result);
		if (news != null) {
			news.setContent(Jsoup.parse(news.getContent()).body().text());
		}
		return news;
	}



}
