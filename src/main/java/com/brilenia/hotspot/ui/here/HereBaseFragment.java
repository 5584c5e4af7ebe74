/*
 * Shows a row of category tabs over a ViewPager, one page per top-level news category of the city
 * stored in preferences. On view creation the pager starts empty. getCategoryFromDatabase then
 * fills it from the local cache and always goes on to getCategoryListFromWeb, whose answer
 * replaces the list again when it carries one. Each list change goes through
 * TabPageIndicatorAdapter.setList and then mIndicator.notifyDataSetChanged, so the pager and the
 * tabs stay in step. Page 0 becomes a navigation page built from the category's style path, and
 * every later page becomes a news list for its category. ChangePageCommand events posted on
 * EventBus switch the pager to the requested page.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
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
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.MyPreferences;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HereBaseFragment extends Fragment {
    private static final String TAG = HereBaseFragment.class.getSimpleName();

    /**
     * Tab icons picked by getIconResId, which cycles through these seven when there are more tabs
     * than icons.
     */
    protected int[] ICONS = new int[] {
            R.drawable.zhhz_home_icon_1_zy,
            R.drawable.zhhz_home_icon_2_rd,
            R.drawable.zhhz_home_icon_3_hz,
            R.drawable.zhhz_home_icon_4_cj,
            R.drawable.zhhz_home_icon_5_ww,
            R.drawable.zhhz_home_icon_6_bm,
            R.drawable.zhhz_home_icon_7_ds
    };

    /**
     * Created in onViewCreated and null before that, so the category loads must not run earlier.
     */
    protected TabPageIndicatorAdapter mAdapter;

    protected TabPageIndicator mIndicator = null;

    protected ViewPager mViewPager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_here_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager begins with zero pages; categories arrive only through setList, from the cache
        // or from the web.
        List<NewsCategory> news = new ArrayList<>();

        mAdapter = new TabPageIndicatorAdapter(getChildFragmentManager(), news);

        mViewPager = (ViewPager)view.findViewById(R.id.here_base_pager);
        mViewPager.setAdapter(mAdapter);

        // The indicator is bound only after the pager has its adapter, because TabPageIndicator
        // builds its tabs from that adapter's titles and icons.
        mIndicator = (TabPageIndicator)view.findViewById(R.id.here_base_indicator);
        mIndicator.setViewPager(mViewPager);

        // Needs both mAdapter and mIndicator, which is why it runs last.
        getCategoryFromDatabase();

    }

    /**
     * Reads the cached categories for the stored city and keeps only top-level ones (parent 0)
     * marked shown (show 1), ordered by their Order column. It shows them at once, before the
     * network answers. The web request starts in every case, so the cache only fills the gap until
     * fresh data replaces it.
     */
    protected void getCategoryFromDatabase() {
        long cityId = MyPreferences.getCityId(getActivity());
        List<NewsCategory> newsCategoryList = MyApplication.getInstance().getDaoSession()
                .getNewsCategoryDao().queryBuilder().where(
                        NewsCategoryDao.Properties.Parent.eq(0),
                        NewsCategoryDao.Properties.Cityid.eq(cityId),
                        NewsCategoryDao.Properties.Show.eq(1))
                .orderAsc(NewsCategoryDao.Properties.Order)
                .list();
        if(newsCategoryList != null) {
            mAdapter.setList(newsCategoryList);
            // The indicator keeps its own tab views, so it must be told to rebuild them after the
            // adapter's list changes.
            mIndicator.notifyDataSetChanged();
        }

        getCategoryListFromWeb();
    }

    /**
     * Asks the server for the top-level categories of the stored city; the {0} placeholder is
     * replaced by the id, so city 12 gives cityid=12&parentcid=0 after Config.HOST. A parsed list
     * replaces the adapter's list. A failure is only logged, so the cached tabs stay in place.
     */
    public void getCategoryListFromWeb() {
        long cityId = MyPreferences.getCityId(getActivity());
        final String category_url = "wasuxfi/news/getcategory?cityid={0}&parentcid=0";
        String url = Config.HOST + category_url.replace("{0}", String.valueOf(cityId));
        Log.v(TAG, "获取栏目：" + url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v(TAG, "获取栏目列表成功：" + result);
                Gson gson = new Gson();
                ResponseMsgBuilder.NewsCatalogResponseMsg newsCatalogResponseMsg = gson.fromJson(result, ResponseMsgBuilder.NewsCatalogResponseMsg.class);
                // An empty body gives no message at all.
                List<NewsCategory> newsCategoryList = newsCatalogResponseMsg == null ? null : newsCatalogResponseMsg.categorylist;
                // A response without categorylist leaves the current tabs as they are instead of
                // clearing them.
                if(newsCategoryList != null) {
                    mAdapter.setList(newsCategoryList);
                    mIndicator.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, "获取栏目列表失败：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so that onEventMainThread receives
        // ChangePageCommand; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the page for one position of the given category list; a null list gives null.
     * Position 0 gets HereChildNaviFragment, whose key_url is Config.HOST + "wasuxfi" + the
     * category's style, so a style of /home gives HOST + wasuxfi/home. Every other position gets
     * HereChildListFragment, with the category under ITEM_KEY and the position under INDEX_KEY.
     * Subclasses may override this to change which fragment a position gets.
     */
    protected Fragment getItemFragment(List<NewsCategory> list, int position) {
        Fragment fragment;
        if(list == null) {
            fragment = null;
        } else {
            if(position == 0) {
                //首页
                Bundle args = new Bundle();
                Log.v(TAG, "" + list.get(position).toString());
                String url = Config.HOST + "wasuxfi" + list.get(position).getStyle();
                Log.v(TAG, "传入的url=" + url);
                args.putString("key_url", url);

                fragment = new HereChildNaviFragment();
                fragment.setArguments(args);
            } else {
                //新闻列表
                Bundle args = new Bundle();
                args.putSerializable(HereChildListFragment.ITEM_KEY, list.get(position));
                args.putInt(HereChildListFragment.INDEX_KEY, position);
                fragment = new HereChildListFragment();
                fragment.setArguments(args);
            }
        }
        return fragment;
    }

    /**
     * EventBus calls this on the main thread for each posted ChangePageCommand; PageIndex is a
     * page position, and the switch is animated.
     */
    public void onEventMainThread(ChangePageCommand changePageCommand) {
        Log.v(TAG, "想要跳转到" + changePageCommand.PageIndex);
        mViewPager.setCurrentItem(changePageCommand.PageIndex, true);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has already created, found by item id. The id is
     * the category's, so a changed list gets new pages for the categories it brings.
     */
    protected class TabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        /**
         * Read by getItemFragment through getItem. It may be null, which getCount treats as zero
         * pages.
         */
        List<NewsCategory> list = null;

        public TabPageIndicatorAdapter(FragmentManager fm, List<NewsCategory> list) {
            super(fm);
            this.list = list;
        }

        /**
         * Swaps the list and tells the pager to refresh; together with POSITION_NONE, this makes
         * the pager ask for every page again.
         */
        public void setList(List<NewsCategory> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return getItemFragment(list, position);
        }

        /** setList may put other categories at the pages shown, so every page is placed again. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).getId();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getTitle();
        }

        @Override
        public int getIconResId(int index) {
            // Wraps by icon count: with seven icons, tab 9 gets ICONS[2].
            return ICONS[index % ICONS.length];
        }

        @Override
        public int getCount() {
            return list == null
                    ? 0
                    : list.size();
        }
    }
}
