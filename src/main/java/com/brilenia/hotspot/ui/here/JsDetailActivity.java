package com.brilenia.hotspot.ui.here;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

/**
 * Detail screen whose page is parsed by JsoupUtil.getJsDetail.
 */
public class JsDetailActivity extends DetailActivity {


	@Override
	protected News fileNews(String result) {
		News news = JsoupUtil.getJsDetail(result);
		return news;
	}



}
