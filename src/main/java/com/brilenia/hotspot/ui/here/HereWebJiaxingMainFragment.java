/*
 * Shows a pager of up to four fixed city pages whose tab titles come from news categories
 * downloaded for the user's stored city. onCreateView finds the indicator and pager. onViewCreated
 * wires them to an adapter holding an empty list, so no tabs show yet. getCategoryList then
 * fetches the categories, and filterContent hands them to the adapter and refreshes the indicator.
 * The fragment stays registered with the default EventBus from onCreate to onDestroy, so
 * page-change commands posted elsewhere can move the pager while it lives.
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
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.ui.hereweb.ChangePageCommand;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.MyPreferences;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HereWebJiaxingMainFragment extends Fragment
{
    public static final String TAG = HereWebJiaxingMainFragment.class.getSimpleName();
    private View mRootView;
    TabPageIndicator mIndicator;
    protected TabPageIndicatorAdapter mAdapter;
    ViewPager mViewPager;

    protected int[] TITLE =          {R.string.homepage, R.string.jx_news, R.string.jx_convince,R.string.jx_websites };
    protected int[] ICONS = {R.drawable.zhjx_home_icon_1, R.drawable.zhjx_home_icon_2, R.drawable.zhjx_home_icon_3,R.drawable.zhjx_home_icon_4 };

    String category_url = "wasuxfi/news/getcategory?cityid={0}&parentcid=0";

    protected List<NewsCategory> mDBList = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The views are looked up here because onViewCreated and onEventMainThread rely on
        // mIndicator and mViewPager already being set.
        mRootView = inflater.inflate(R.layout.fragment_here_jiaxing, container, false);
        mIndicator = (TabPageIndicator) mRootView.findViewById(R.id.jx_indicator);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.jx_pager);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<NewsCategory> news = new ArrayList<>();
        // The adapter starts with an empty list, so getCount is 0 and no tab or page exists until
        // filterContent supplies categories.
        mAdapter = new TabPageIndicatorAdapter(getChildFragmentManager(), news);
        // The pager gets its adapter before the indicator is attached, because setViewPager takes
        // its tabs from the pager's adapter.
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        getCategoryList();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Switches the page when a command for this city (id 4) arrives
    public void onEventMainThread(ChangePageCommand changePageCommand){
        Log.v(TAG, "Jiaxing onEventMainThread: " + changePageCommand.PageIndex);
        if (changePageCommand.City == 4) {
            // ViewPager clamps PageIndex into the range of current pages, so with three categories
            // an index of 5 lands on page 2.
            mViewPager.setCurrentItem(changePageCommand.PageIndex,true);
        }
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /**
         * Categories behind the tab titles; getCount and getPageTitle read this list, and setList
         * replaces it whole.
         */
        List<NewsCategory> list = null;
        public TabPageIndicatorAdapter(FragmentManager fm, List<NewsCategory> list) {
            super(fm);
            this.list = list;
        }
        public void setList(List<NewsCategory> list) {
            this.list = list;
            // notifyDataSetChanged makes the pager reread getCount; the indicator is refreshed
            // separately in filterContent.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Page content is fixed by position, not by category: position 0 yields
            // HereJiaxingNaviFragment whatever the first category is.
            switch(position)
            {
                case 0:
                    fragment = new HereJiaxingNaviFragment();
                    break;
                case 1:
                    fragment = new HereJiaxingNewsFragment();
                    break;
                case 2:
                    fragment = new HereJiaxingConvinceFragment();
                    break;
                case 3:
                    fragment = new HereJiaxingWebsitesFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the category at the same position, so tab 1 carries the second
            // category's title while showing the news page.
            return list.get(position).getTitle();
        }
        @Override
        public int getCount() {
            // getItem has four pages; further categories get none.
            return list == null ? 0 : Math.min(list.size(), 4);
        }
        @Override
        public int getIconResId(int index) {
            // The modulo keeps any index inside the four icons, e.g. index 5 gives ICONS[1].
            return ICONS[index % ICONS.length];
        }
    }

    protected RequestParams getNewRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        return params;
    }
    protected String getUrl() {
        long cityid = MyPreferences.getCityId(getActivity());
        // With a stored city id of 4, the query becomes cityid=4&parentcid=0, and Config.HOST is
        // put in front of it.
        String temp = category_url.replace("{0}", String.valueOf(cityid));
        String url = Config.HOST + temp;
        return url;
    }
    public void filterContent(List<NewsCategory> list, boolean fromweb) {
                    // A web result with the same size as mDBList counts as unchanged and is
                    // dropped, e.g. four categories against four stored ones; while mDBList is
                    // null, every non-null list is applied.
                    if (fromweb && list != null && mDBList != null && list.size() == mDBList.size()) {
                        Log.i(TAG, "jiaxing filterContent same  fromweb ");
                        return;
                    } else if (list == null) {
                        Log.i(TAG, "jiaxing filterContent null");
                        return;
                    }
                    // Both refreshes are needed: the adapter updates the pager's page count, and
                    // the indicator rebuilds its tabs from that adapter.
                    mAdapter.setList(list);
                    mIndicator.notifyDataSetChanged();
                    Log.i(TAG, "filterContent : " + list.size());
    }


    public void getCategoryList() {
        String url = getUrl();
        Log.v(TAG, "getCategoryList: " + url);
        RequestParams params = getNewRequestParams(url);
        // The GET runs asynchronously and only onSuccess changes state, so on error or cancel the
        // pager keeps its empty tab list.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("smile", "HzmainFragment onError: " + ex.getMessage());
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(String result) {
                Log.i("smile", "filterContent :" + result);
                // If categorylist is absent from the JSON it is null, and filterContent ignores
                // it; an empty body gives no message at all.
                ResponseMsgBuilder.NewsCatalogResponseMsg newsCatalogResponseMsg = new Gson()
                        .fromJson(result, ResponseMsgBuilder.NewsCatalogResponseMsg.class);
                filterContent(newsCatalogResponseMsg == null ? null : newsCatalogResponseMsg.categorylist, true);
            }
        });
    }

}
