/*
 * Shows the current city's news categories as tabs in a pager, with one page fragment chosen for
 * each category. onViewCreated wires an initially empty adapter to the pager and tab indicator.
 * loadFromDb then fills the tabs from the local category table and starts an asynchronous server
 * request; both results go through filterContent, which swaps the adapter's list. The fragment is
 * registered with EventBus between onCreate and onDestroy, so a ChangePageCommand can move the
 * pager. dbList keeps the database result so that a server reply can be compared with it.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.dbhelper.NewsCategoryDao;
import com.brilenia.hotspot.ui.hereweb.ChangePageCommand;
import com.brilenia.hotspot.ui.hereweb.WebChildFragment;
import com.brilenia.hotspot.ui.hereweb.WebChildWithTabHostFragment;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.MyPreferences;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HereHzMainFragment extends Fragment {
	
	public static final String TAG = HereHzMainFragment.class.getSimpleName();
	
	protected int[] TITLE = new int[]{
            R.string.homepage,R.string.news,R.string.tv,R.string.goverment,R.string.culture
    };
	/**
	 * getIcon reads this array modulo its seven entries, so any page index maps to one of these
	 * icons.
	 */
	protected int[] ICONS = new int[]{
            R.drawable.zhhz_home_icon_1_zy,
            R.drawable.zhhz_home_icon_2_rd,
            R.drawable.zhhz_home_icon_3_hz,
            R.drawable.zhhz_home_icon_4_cj,
            R.drawable.zhhz_home_icon_5_ww,
            R.drawable.zhhz_home_icon_6_bm,
            R.drawable.zhhz_home_icon_7_ds,
    };
	
	/**
	 * getUrl replaces {0} with the stored city id; for city 3 the path ends in
	 * cityid=3&parentcid=0 and is appended to Config.HOST.
	 */
	protected String category_url = "wasuxfi/news/getcategory?cityid={0}&parentcid=0";
	
	protected TabPageIndicatorAdapter adapter;
	protected TabPageIndicator indicator;
	protected ViewPager mViewPager = null;
	/**
	 * Null until loadFromDb runs; filterContent reads it to decide whether a server list is
	 * applied.
	 */
	protected List<NewsCategory> dbList = null;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so the bus stops delivering commands once the
		// fragment is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread. Only commands whose City is 1 move the pager, and
	 * they scroll smoothly to PageIndex.
	 */
	public void onEventMainThread(ChangePageCommand changePageCommand) {
		Log.v(TAG, "Hangzhou onEventMainThread: " + changePageCommand.PageIndex);
		if (changePageCommand.City == 1)
		{
			mViewPager.setCurrentItem(changePageCommand.PageIndex, true);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// With an empty list getCount returns 0, so no pages exist until filterContent supplies
		// categories.
		List<NewsCategory> news = new ArrayList<NewsCategory>();
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager(),news);

		mViewPager = (ViewPager)view.findViewById(R.id.pager);
		mViewPager.setAdapter(adapter);
		
		indicator = (TabPageIndicator)view.findViewById(R.id.indicator);
		// The indicator builds its tabs from the pager's adapter, which is why the adapter is set
		// first.
		indicator.setViewPager(mViewPager);
		
		// Runs after adapter and indicator exist, because filterContent uses both.
		loadFromDb();
	}

	protected void loadFromDb(){
		long cityid = MyPreferences.getCityId(getActivity());
		// Selects top-level categories (parent 0) of the current city whose show flag is 1, sorted
		// by ascending order.
		dbList = MyApplication.getInstance().getDaoSession().getNewsCategoryDao().
				queryBuilder().where(
						NewsCategoryDao.Properties.Parent.eq(0),
						NewsCategoryDao.Properties.Cityid.eq(cityid),
						NewsCategoryDao.Properties.Show.eq(1)
						).
				orderAsc(NewsCategoryDao.Properties.Order).
				list();
		// An empty or null result leaves the tabs empty until the server reply arrives.
		if (dbList != null && dbList.size() != 0)
			filterContent(dbList,false);

		// The request runs even when the database had categories, so the server list can still
		// replace them.
		getCategoryList();
	}

	protected RequestParams getNewRequestParams(String url){
		RequestParams params = new RequestParams(url);
		return params;
	}
	
	protected String getUrl() {
		long cityid = MyPreferences.getCityId(getActivity());
		String temp = category_url.replace("{0}", String.valueOf(cityid));
		String url = Config.HOST + temp;
		return url;
	}

	public void getCategoryList(){
		String url = getUrl();
		Log.i("smile", "HereHz: " + url);
		RequestParams params = getNewRequestParams(url);
		// The request is asynchronous; getCategoryList returns before any callback runs.
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("smile", "filterContent :" + result);

				ResponseMsgBuilder.NewsCatalogResponseMsg newsCatalogResponseMsg =
						new Gson().fromJson(result, ResponseMsgBuilder.NewsCatalogResponseMsg.class);
				// An empty body gives no message, and categorylist may be null; filterContent
				// ignores that case.
				filterContent(newsCatalogResponseMsg == null ? null : newsCatalogResponseMsg.categorylist,true);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are only logged, so the tabs keep whatever the database supplied.
				Log.i("smile", "HzmainFragment onError: " +ex.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		} );
	}
	
	/**
	 * A database list (fromweb false) that is not null is always applied. A server list is skipped
	 * when it has the same size as dbList, even if its entries differ; for example, 6 categories
	 * from the server against 6 in the database keeps the database tabs. A null list is ignored on
	 * either path.
	 */
	public void filterContent(List<NewsCategory> list,boolean fromweb){
		if (fromweb&&list!=null&&dbList!=null &&list.size() == dbList.size())
		{
			Log.i("smile","hz filterContent same  fromweb ");
			return;
		}

		if (list == null)
		{
			Log.i("smile","hz filterContent null");
			return;
		}

		// setList makes the pager rebuild its pages; the indicator is told separately so it
		// redraws its tabs.
		adapter.setList(list);
		indicator.notifyDataSetChanged();

		Log.i("smile", "filterContent : " + list.size() );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_here_hz, container, false);
		
		return rootView;
	}
	
	/**
	 * Pages follow the current category list, with position n showing the category at index n.
	 */
	protected  class TabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		List<NewsCategory> list = null;

		public TabPageIndicatorAdapter(FragmentManager fm, List<NewsCategory> list) {
			super(fm);
			this.list = list;
		}

		public void setList(List<NewsCategory> list){
			this.list = list;
			// This makes the pager call getItemPosition, which returns POSITION_NONE, so every
			// existing page is recreated.
			notifyDataSetChanged();
		}
		@Override
		public Fragment getItem(int position) {
			return getItemFragment(list,position);
		}

		/** setList may put other categories at the pages shown, so every page is placed again. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/** The manager finds a page's fragment by this id, so another category gets its own. */
		@Override
		public long getItemId(int position) {
			return list.get(position).getId();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getTitle();
		}

		@Override
		public int getIconResId(int index){
			// Delegates to getIcon, which wraps the index, so more categories than icons still get
			// an icon.
			return getIcon(index);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}
		
	}

	/**
	 * Position 0 always gets HereNaviFragment and position 6 HereTvFragment; other positions get a
	 * tab-host page when the category's haschild is above 0, else a plain WebChildFragment. For
	 * example, position 3 with haschild 2 gives WebChildWithTabHostFragment. Every page receives
	 * its category and index as arguments.
	 */
	protected Fragment getItemFragment(List<NewsCategory> list,int position) {
		Log.v(TAG, "Hangzhou: getItemFragment");
		
		Fragment fragment = null;

		// With no list there is no fragment to build, and null is returned.
		if (list == null)
			return  null;

		Bundle args = new Bundle();

		args.putSerializable(WebChildFragment.ITEM_KEY, list.get(position));
		args.putInt(WebChildFragment.INDEX_KEY, position);
		
		if (position == 0) {//首页
			fragment = new HereNaviFragment();
		} else if (position == 6) { // tv
			fragment = new HereTvFragment();
		}else if (list.get(position).getHaschild() > 0){
			fragment =  new WebChildWithTabHostFragment();
		} else {
			fragment = new WebChildFragment();
		}
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	public int getIcon(int index) {
		// For example, index 9 gives ICONS[2].
		return ICONS[index%ICONS.length];
	}
	
}
