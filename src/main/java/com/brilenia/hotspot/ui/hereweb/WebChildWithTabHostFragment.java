/*
 * Shows the subcategories of one news category as tabs, each tab hosting a WebChildFragment in the
 * realtabcontent container through the child fragment manager. On view creation it adds a blank
 * placeholder tab, then requests the subcategory list for the parent category id. A non-empty
 * answer replaces all tabs with one per subcategory and passes each its category and index under
 * the argument keys WebChildFragment reads. Changing tabs colours the selected tab's label red and
 * the others black.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.ResponseMsgBuilder.NewsCatalogResponseMsg;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebChildWithTabHostFragment extends Fragment {

	protected FragmentTabHost mTabHost;
	protected FrameLayout mContent;
	protected int mIndex = 0;
	protected NewsCategory newsCategory;
	/**
	 * getUrl replaces {0} with the parent category id, e.g. id 7 gives getcategory?parentcid=7
	 * after Config.HOST.
	 */
	String category_url = "wasuxfi/news/getcategory?parentcid={0}";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);
		Bundle b = getArguments();
		// The parent category must be in the arguments; its haschild value is logged right away,
		// so a missing category throws here.
		newsCategory = (NewsCategory) b
				.getSerializable(WebChildFragment.ITEM_KEY);
		mIndex = b.getInt(WebChildFragment.INDEX_KEY);
		Log.i("smile",
				"WebChildWithTabHostFragment onCreateView "
						+ newsCategory.getHaschild());
		mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		// Tabs are hosted by the child fragment manager, so each WebChildFragment lives inside
		// this fragment.
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.realtabcontent);

		// A blank category with no id keeps the tab host non-empty until the real list arrives;
		// its WebChildFragment skips both the cache and the request.
		NewsCategory news = new NewsCategory();
		news.setTitle("");
		addTab(0, news);
		mContent = (FrameLayout) rootView.findViewById(R.id.realtabcontent);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request starts only after the view and the placeholder tab exist.
		getCategory();
	}

	public int getLayout() {
		return R.layout.fragment_here_child_news;
	}

	protected String getUrl() {
		String temp = category_url.replace("{0}",
				String.valueOf(newsCategory.getId()));
		String url = Config.HOST + temp;
		return url;
	}

	protected RequestParams getNewRequestParams(String url) {
		RequestParams params = new RequestParams(url);
		return params;
	}

	/**
	 * 获取子栏目列表
	 */
	protected void getCategory() {
		if (newsCategory == null) {
			Log.i("smile", "WebChildWithTabHostFragment " + null);
			return;
		}
		String url = getUrl();
		Log.i("smile", mIndex + " WebChildWithTabHostFragment: " + url);
		RequestParams params = getNewRequestParams(url);
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// The fragment may have left its activity before the answer came.
				if (getActivity() != null) {
					filterContent(result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("smile",
						"WebChildWithTabHostFragment onError: "
								+ ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	protected void filterContent(String result) {
		NewsCatalogResponseMsg newsResponseMsg = new Gson().fromJson(result,
				NewsCatalogResponseMsg.class);
		if (newsResponseMsg == null) {
			Log.i("smile", "getNews filterContent null ");
			return;
		}
		List<NewsCategory> list = newsResponseMsg.categorylist;
		initViews(list);
	}

	protected void initViews(List<NewsCategory> list) {

		// A null or empty list leaves the placeholder tab in place.
		if (list == null || list.size() == 0) {
			Log.i("smile", "initViews list 0 null ");
			return;
		}

		mTabHost.setCurrentTab(0);
		// All old tabs, including the placeholder, are removed before the new ones are added.
		mTabHost.clearAllTabs();

		Log.i("smile", "initViews list size " + list.size() + " child count: "
				+ mTabHost.getChildCount());
		for (int i = 0; i < list.size(); i++) {
			// Each tab's index is its position in the server list and is passed to the child under
			// INDEX_KEY.
			addTab(i, list.get(i));
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// addTab tags each tab with its title, so the tag selects the tab and updateTab
				// then recolours the labels.
				mTabHost.setCurrentTabByTag(tabId);
				updateTab();
			}
		});
		// Selects the first tab now that the listener is attached.
		mTabHost.setCurrentTab(0);
	}

	protected View getTabItemView(String title) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.tab_item_view, null);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(title);
		return view;
	}

	protected void addTab(int index, NewsCategory newsCategory) {
		String title = newsCategory.getTitle();
		// The title serves as both the tab tag and the label text.
		TabSpec tabSpec = mTabHost.newTabSpec(title).setIndicator(
				getTabItemView(title));
		Bundle b = new Bundle();
		b.putSerializable(WebChildFragment.ITEM_KEY, newsCategory);
		b.putInt(WebChildFragment.INDEX_KEY, index);
		mTabHost.addTab(tabSpec, WebChildFragment.class, b);
	}

	public void updateTab() {
		// Each indicator is a tab_item_view, so its label is found by R.id.textview.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.textview);
			if (mTabHost.getCurrentTab() == i) {
				tv.setTextColor(Color.RED);
			} else {
				tv.setTextColor(Color.BLACK);
			}
		}
	}
}
