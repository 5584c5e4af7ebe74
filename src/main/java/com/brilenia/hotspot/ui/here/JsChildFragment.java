/*
 * Uses the inherited index to choose which JsoupUtil parser turns a downloaded page into news
 * items, which default image those items use, and which detail screen opens an item. List and
 * banner requests both decode the response with the inherited mHtmlCode charset.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class JsChildFragment extends ChildFragment {
	public static final String TAG = JsChildFragment.class.getSimpleName();
	@Override
	protected void filterContent(String result) {
		List<News> list = new ArrayList<News>();
		Logger.t(TAG).d("filterContent index = " + index);
		// Indexes 1, 2 and 5 share the hots parser and image, and 6 and 7 share an image but use
		// different parsers; any other index sets up no list at all.
		switch (index) {
		case 0:
			list = JsoupUtil.getjsNews(result);
			initNewsListWithImage(list,R.drawable.default_image_js_news);
			break;
		case 1:
		case 2:
		case 5:
			list = JsoupUtil.getjsHots(result);
			initNewsListWithImage(list,R.drawable.default_image_js_hots);
			break;
		case 3:
			list = JsoupUtil.getjsTv(result);
			initNewsListWithImage(list,R.drawable.default_image_js_tv);
			break;
		case 4:
			list = JsoupUtil.getjsTravel(result);
			initNewsListWithImage(list,R.drawable.default_image_js_travel);
			break;
		case 6:
			list = JsoupUtil.getjsQuery(result);
			initNewsListWithImage(list,R.drawable.default_image_js_notice);
			break;
		case 7:
			list = JsoupUtil.getjsDuihua(result);
			initNewsListWithImage(list,R.drawable.default_image_js_notice);
			break;

		default:
			break;
		}
	}

	@Override
	protected RequestParams getNewRequestParams(String url) {
		RequestParams params = new RequestParams(url);
		params.setCharset(mHtmlCode);
		return params;
	}

	@Override
	protected void filterBanner(String result) {
		List<News> list = new ArrayList<News>();

		// Only indexes 0 and 4 have a banner parser; for any other index the empty list is logged
		// as size 0 and still passed to initBannerImageList.
		switch (index) {
		case 0:
			list = JsoupUtil.getjsNewsBanner(result);
			break;
		case 4:
			list = JsoupUtil.getjsTravelBanner(result);
			break;
		}
		Log.i("smile", index+" JsChildFragment getBannder onSuccess "
				+ list.size());
		initBannerImageList(list);

	}

	@Override
	protected RequestParams getBannerRequestParams(String url) {
		RequestParams params = new RequestParams(url);
		params.setCharset(mHtmlCode);
		return params;
	}

	@Override
	protected void startNewsActivity(News news) {
		// Items from indexes 3, 6 and 7 open TvDetailActivity with only the link and the title;
		// every other index goes through normalStartActivity.
		switch (index) {
		case 3:
		case 6:
		case 7:
			Intent intent = new Intent(getActivity(), TvDetailActivity.class);
			intent.putExtra(DetailActivity.URL_KEY, news.getLink());
			intent.putExtra(DetailActivity.TITLE_KEY, news.getTitle());
			startActivity(intent);
			break;
		default:
			normalStartActivity(news);
			break;
		}
	}

	private void normalStartActivity(News news) {
		Intent intent = new Intent(getActivity(), JsDetailActivity.class);
		intent.putExtra(DetailActivity.URL_KEY, news.getLink());
		intent.putExtra(DetailActivity.TITLE_KEY, news.getTitle());
		intent.putExtra(DetailActivity.DATE_KEY, news.getDate());
		// The first image link is sent only when the list has at least one entry; otherwise no
		// image extra is added.
		if (news != null && news.getImgLinks() != null
				&& news.getImgLinks().size() > 0)
			intent.putExtra(DetailActivity.IMAGEURL_KEY, news.getImgLinks().get(0));
		intent.putExtra(DetailActivity.ARTICLEURL_KEY, news.getLink());

		intent.putExtra(DetailActivity.HTML_CODE_KEY, "utf-8"); // 江苏的new的htmlcode是utf-8
		startActivity(intent);
	}
}
