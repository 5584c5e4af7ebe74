/*
 * Robolectric tests for the "here" tab, run against the ServerTest server. Most tests call
 * showTheTab, which writes the city to preferences, builds a FragmentActivity and adds a
 * HereHostFragment to it. The test then walks the fragment tree with find and drives the views it
 * gets back: pagers, list refresh and load-more, tab indicators, news and TV detail screens, and
 * city tiles. The fields host and here are shared state. showTheTab sets them, and the @After
 * method tears host down, so find, next and pager only work after a tab or activity has been built
 * in the same test.
 */
package com.brilenia.hotspot.ui.here;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.ui.found.FoundWebViewActivity;
import com.brilenia.hotspot.ui.hereweb.ChangeCityCommand;
import com.brilenia.hotspot.ui.hereweb.ChooseCityActivity;
import com.brilenia.hotspot.ui.hereweb.HereWebJiangshanMainFragment;
import com.brilenia.hotspot.ui.hereweb.WebChildFragment;
import com.brilenia.hotspot.ui.hereweb.WebChildWithTabHostFragment;
import com.brilenia.hotspot.ui.hereweb.WebDetailActivity;
import com.brilenia.hotspot.utility.MyPreferences;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HereTabTest extends ServerTest {

    private ActivityController<FragmentActivity> host;
    private HereHostFragment here;

    /**
     * Runs before each test. It routes outside pages through the test server and rebuilds the
     * category URL so that requests reach this test's server.
     */
    @Before
    public void outsidePagesThroughTheStandIn() throws Exception {
        proxyOutsideSites();
        // Set once from com.brilenia.hotspot.utility.Config.HOST when the class loads; each test has a server of its own.
        HereHostFragment.ALL_CATEGORY_URL = com.brilenia.hotspot.utility.Config.HOST + "wasuxfi/news/getcategory?action=getall";
    }

    /**
     * Tests that never build an activity leave host null. Otherwise the activity goes through
     * pause, stop and destroy in that order, so its fragments are taken down before the next test.
     */
    @After
    public void direct() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    /**
     * The city and its id must be stored before the activity is built so the host fragment reads
     * them when it is created. commitNow attaches the fragment synchronously. Idling the main
     * looper then runs the work the fragments posted while attaching.
     */
    private void showTheTab(String city, long id) throws Exception {
        MyPreferences.setCity(app, city);
        MyPreferences.setCityId(app, id);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        here = new HereHostFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, here).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Breadth-first search of the whole fragment tree. Child fragments are appended to the list
     * while it is being walked, so the loop uses an index rather than an iterator. It works on a
     * copy so that the manager's own list is never changed. A match must have a view, which skips
     * fragments whose views are not created or already destroyed. Children are only read from
     * added fragments. The first match in breadth-first order wins, and null means there is none.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        List<Fragment> all = new ArrayList<>(host.get().getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment fragment = all.get(i);
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (T) fragment;
            }
            if (fragment.isAdded()) {
                all.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, or a NullPointerException if
     * the id is absent.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The indicator's first child is the row of tab views. Their titles are joined with single
     * spaces and the trailing space is trimmed, so tabs "首页" and "新闻" give "首页 新闻" and an empty
     * row gives "".
     */
    private static String tabs(View root, int indicator) {
        ViewGroup row = (ViewGroup) ((TabPageIndicator) root.findViewById(indicator)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    private ViewPager pager(Fragment fragment, int id) {
        return (ViewPager) fragment.getView().findViewById(id);
    }

    /**
     * Each call takes the oldest started activity off the shadow's queue, so an intent can be
     * checked only once. The call returns null when nothing was started.
     */
    private Intent next() {
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /**
     * Counts only data rows. An adapter count of 13 with 2 headers and 1 footer gives 10, and a
     * list with no adapter counts 0.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theHostShowsTheCityItsWeatherAndTheCityPickerAndCopiesEveryCategory() throws Exception {
        showTheTab("杭州", 1);
        View root = here.getView();
        assertEquals("智慧杭州", text(root, R.id.tv_title));
        assertEquals("杭州", text(root, R.id.tv_city));
        waitFor(() -> text(root, R.id.tv_temperature).equals("12℃"));
        assertTrue(find(HereHzMainFragment.class) != null);
        waitFor(() -> app.getDaoSession().getNewsCategoryDao().count() == 22);

        root.findViewById(R.id.iv_weather_panel).performClick();
        Intent weather = next();
        // The weather intent carries the page text itself, not a URL to load.
        assertNull("the page already held is shown", weather.getStringExtra(DetailActivity.URL_KEY));
        assertTrue(weather.getStringExtra(DetailActivity.WEATHER_KEY).contains("今天晴"));
        assertFalse("trimmed", weather.getStringExtra(DetailActivity.WEATHER_KEY).contains("下载客户端"));
        TvDetailActivity detail = Robolectric.buildActivity(TvDetailActivity.class, weather).setup().get();
        // The detail screen shows that text through loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("今天晴"));

        root.findViewById(R.id.choose_city_panel).performClick();
        assertEquals(ChooseCityActivity.class.getName(), next().getComponent().getClassName());
        // Preferences are written before the command is posted and before the pause and resume.
        // Whatever reads the city on the command or on resume then sees 江山 with id 2.
        MyPreferences.setCity(app, "江山");
        MyPreferences.setCityId(app, 2);
        EventBus.getDefault().post(new ChangeCityCommand());
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("智慧江山", text(root, R.id.tv_title));
        assertTrue(find(HereWebJiangshanMainFragment.class) != null);
        waitFor(() -> text(root, R.id.tv_temperature).equals("15℃"));
    }

    /**
     * Builds a category from the given id, title, city id and order. Every other constructor
     * argument is held fixed.
     */
    private static NewsCategory category(long id, String title, int city, int order) {
        return new NewsCategory(id, title, 1, city, null, 0, null, (short) 0, order, (short) 1, null, null);
    }

    @Test
    public void theHangzhouPagerNavigatesListsRefreshesLoadsMoreAndOpensTheNews() throws Exception {
        for (int i = 0; i < 3; i++) {
            app.getDaoSession().getNewsCategoryDao().insert(category(900 + i, "旧" + i, 1, i));
        }
        showTheTab("杭州", 1);
        HereHzMainFragment hz = find(HereHzMainFragment.class);
        waitFor(() -> tabs(hz.getView(), R.id.indicator).equals("首页 新闻 政务 文化 生活 旅游 电视"));
        for (Fragment page : hz.getChildFragmentManager().getFragments()) {
            if (page.getView() != null) {
                String shown = ((NewsCategory) page.getArguments().getSerializable(WebChildFragment.ITEM_KEY)).getTitle();
                assertFalse("the cached categories give way to the server's: " + shown, shown.startsWith("旧"));
            }
        }

        // The navigation button for government news must move the pager to index 2.
        find(HereNaviFragment.class).getView().findViewById(R.id.btn_hz_gov).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager(hz, R.id.pager).getCurrentItem());
        WebChildFragment gov = null;
        // Picks the WebChildFragment built for index 2. If several exist, the last one in the
        // manager's list is kept.
        for (Fragment f : hz.getChildFragmentManager().getFragments()) {
            if (f instanceof WebChildFragment && f.getArguments().getInt(WebChildFragment.INDEX_KEY) == 2) {
                gov = (WebChildFragment) f;
            }
        }
        final ListView list = (ListView) gov.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 10);
        // The list has 2 headers, and the banner header at adapter position 1 holds a pager with
        // one page.
        assertEquals("the refresh header and the banner", 2, list.getHeaderViewsCount());
        assertEquals(1, ((ViewPager) ((ViewGroup) list.getAdapter().getView(1, null, list)).findViewById(R.id.vp)).getAdapter().getCount());

        // The adapter is captured first so the wait can tell when the refresh has installed a new
        // one. A touch from y=10 down to y=300 within 100 ms is the pull that triggers the
        // refresh.
        Object before = list.getAdapter();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list.getAdapter() != before && rows(list) == 10);
        // The last adapter position is the footer. Clicking it loads the next page, which takes
        // the rows from 10 to 12.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list) == 12);

        // The first data row sits at the position equal to the header count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = next();
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, open).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.news_webview);
        // The content is loaded as the server gave it, with Config.HOST as the base URL so
        // relative links resolve against the test server.
        assertEquals("the server's content as it is", "政务栏目的第1条新闻。", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals(com.brilenia.hotspot.utility.Config.HOST, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);

        // Page 1 holds a child with its own tab host. Its two tabs come from the server.
        pager(hz, R.id.pager).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        WebChildWithTabHostFragment sub = find(WebChildWithTabHostFragment.class);
        final FragmentTabHost tabHost = (FragmentTabHost) sub.getView().findViewById(android.R.id.tabhost);
        waitFor(() -> tabHost.getTabWidget().getChildCount() == 2);
        assertEquals("要闻", text(tabHost.getTabWidget().getChildAt(0), R.id.textview));
        assertEquals("社会", text(tabHost.getTabWidget().getChildAt(1), R.id.textview));
    }

    /**
     * Opens the news detail screen for one News passed under ITEM_KEY and returns its web view.
     */
    private WebView detail(News news) throws Exception {
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class,
                new Intent().putExtra(WebChildFragment.ITEM_KEY, news)).setup().get();
        return (WebView) detail.findViewById(R.id.news_webview);
    }

    /**
     * A News with only a title, a link and a category id. Every other field is null.
     */
    private static News linked(String link, long category) {
        return new News(null, "标题", link, null, null, null, category, null);
    }

    /**
     * Parsing finishes later, so this waits until data has been handed to the web view and then
     * returns that data.
     */
    private String parsed(final WebView page) throws Exception {
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theNewsPageLoadsAppAndWapLinksAndParsesOthersByCityAndCategory() throws Exception {
        WebView app = detail(linked(com.brilenia.hotspot.utility.Config.HOST + "wasuxfi/nav/102.html", 12));
        assertEquals(com.brilenia.hotspot.utility.Config.HOST + "wasuxfi/nav/102.html", shadowOf(app).getLastLoadedUrl());
        WebView wap = detail(linked("http://wap.hangzhou.com.cn/article/1.html", 12));
        assertEquals("http://wap.hangzhou.com.cn/article/1.html", shadowOf(wap).getLastLoadedUrl());
        // When the wap page finishes loading, a javascript: URL is loaded into the view.
        shadowOf(wap).getWebViewClient().onPageFinished(wap, "http://wap.hangzhou.com.cn/article/1.html");
        assertTrue("the site's chrome is taken away", shadowOf(wap).getLastLoadedUrl().startsWith("javascript:"));

        MyPreferences.setCityId(this.app, 1);
        String hz = parsed(detail(linked("http://m.hangzhou.com.cn/article/1.html", 10)));
        assertTrue(hz.contains("西湖景区发布冬季游览提示"));
        // The parsed Hangzhou page keeps its article text but no link markup.
        assertFalse(hz.contains("hdjs") || hz.contains("href"));
        String news = parsed(detail(linked("http://hznews.hangzhou.com.cn/chengshi/content/2026-12/16/content_1.htm", 12)));
        assertEquals("杭州地铁新线今天开通运营。", news);

        MyPreferences.setCityId(this.app, 2);
        String js = parsed(detail(linked("http://www.21js.com/news/1.shtml", 41)));
        assertTrue(js.contains("江山旅游季今天开幕"));
        assertFalse(js.contains("href") || js.contains("版权所有"));
    }

    @Test
    public void anAnswerWithNoNewsKeepsTheCachedNews() throws Exception {
        app.getDaoSession().getNewsDao().insert(linked("http://m.hangzhou.com.cn/article/1.html", 12));
        serverAnswers("{}");
        Bundle args = new Bundle();
        args.putSerializable(WebChildFragment.ITEM_KEY, category(12, "政务", 1, 2));
        args.putInt(WebChildFragment.INDEX_KEY, 2);
        WebChildFragment list = new WebChildFragment();
        list.setArguments(args);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        settle(1000);
        assertEquals(1, rows((ListView) list.getView().findViewById(R.id.listview)));
        assertEquals("the cache stays", 1, app.getDaoSession().getNewsDao().count());
    }

    @Test
    public void theTvPageOpensItsChannelsGridAndServerBanners() throws Exception {
        showTheTab("杭州", 1);
        HereHzMainFragment hz = find(HereHzMainFragment.class);
        waitFor(() -> pager(hz, R.id.pager).getAdapter().getCount() == 7);
        pager(hz, R.id.pager).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        HereTvFragment tv = find(HereTvFragment.class);
        View root = tv.getView();

        root.findViewById(0).performClick();
        Intent live = next();
        assertEquals(FoundWebViewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("http://www.wasu.cn/wap/live/show/id/495", live.getStringExtra(FoundWebViewActivity.URL_KEY));

        GridView grid = (GridView) root.findViewById(R.id.gv_gradview);
        // The grid holds five channels. The item at position 1 opens 杭州明珠 in the TV detail screen,
        // which loads the channel's URL directly.
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent channel = next();
        assertEquals(TvDetailActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("杭州明珠", channel.getStringExtra(DetailActivity.TITLE_KEY));
        TvDetailActivity page = Robolectric.buildActivity(TvDetailActivity.class, channel).setup().get();
        assertEquals("http://www.wasu.cn/wap/live/show/id/1501767",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        final ViewPager banners = (ViewPager) root.findViewById(R.id.imgviewpager);
        // Banners arrive from the server, so this waits for one before clicking the banner view.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 1);
        root.findViewById(10000).performClick();
        assertEquals(TvDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theJiangshanPagerNavigatesAndItsTvCategoryOpensTheTvPage() throws Exception {
        showTheTab("江山", 2);
        HereWebJiangshanMainFragment js = find(HereWebJiangshanMainFragment.class);
        waitFor(() -> tabs(js.getView(), R.id.indicator).equals("首页 新闻 热点 公告 广播电视 旅游"));
        find(com.brilenia.hotspot.ui.hereweb.HereJsNaviFragment.class).getView().findViewById(R.id.btn_news_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager(js, R.id.pager).getCurrentItem());

        WebChildFragment tvCategory = null;
        for (Fragment f : js.getChildFragmentManager().getFragments()) {
            if (f instanceof WebChildFragment && f.getArguments().getInt(WebChildFragment.INDEX_KEY) == 4) {
                tvCategory = (WebChildFragment) f;
            }
        }
        final ListView list = (ListView) tvCategory.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 2);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = next();
        assertEquals(TvDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.wasu.cn/wap/live/show/id/4001", open.getStringExtra(DetailActivity.URL_KEY));
    }

    @Test
    public void theJiaxingPagerNavigatesAndItsTilesOpenTheirSites() throws Exception {
        showTheTab("嘉兴", 3);
        HereWebJiaxingMainFragment jx = find(HereWebJiaxingMainFragment.class);
        waitFor(() -> tabs(jx.getView(), R.id.jx_indicator).equals("首页 新闻 便民 网站"));
        find(HereJiaxingNaviFragment.class).getView().findViewById(R.id.btn_jx_convince).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager(jx, R.id.jx_pager).getCurrentItem());

        assertEquals("http://www.jiaxing.cn", site(find(HereJiaxingNewsFragment.class), 0));
        assertEquals("http://www.kuaidi100.com", site(find(HereJiaxingConvinceFragment.class), 3));
        List<NewsCategory> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            five.add(category(700 + i, "栏目" + i, 3, i));
        }
        jx.filterContent(five, false);
        assertEquals("four pages, however many categories", 4, pager(jx, R.id.jx_pager).getAdapter().getCount());
        pager(jx, R.id.jx_pager).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.qiushibaike.com", site(find(HereJiaxingWebsitesFragment.class), 11));
    }

    /**
     * Clicks the view whose id is the tile number and returns the URL it opened. The assertion
     * fails if any other activity was started.
     */
    private String site(Fragment tiles, int tile) {
        tiles.getView().findViewById(tile).performClick();
        Intent open = next();
        assertEquals(FoundWebViewActivity.class.getName(), open.getComponent().getClassName());
        return open.getStringExtra(FoundWebViewActivity.URL_KEY);
    }
}
