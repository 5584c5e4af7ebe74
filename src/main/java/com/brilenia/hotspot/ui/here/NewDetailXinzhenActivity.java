/*
 * Parses a detail page with JsoupUtil's Xinzhen parser, passing the inherited mUrl along with it.
 */
package com.brilenia.hotspot.ui.here;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

public class NewDetailXinzhenActivity extends NewsDetailActivity {

	@Override
	protected News fileNews(String result) {
		News news = JsoupUtil.getNewsXinzhenDetail(result,mUrl);
		return news;
	}


}
