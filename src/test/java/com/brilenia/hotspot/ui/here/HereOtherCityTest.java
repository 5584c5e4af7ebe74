/*
 * Robolectric tests, backed by the server that ServerTest provides, of the city picker and of the
 * here tab with the screens its news rows open. Before each test the stored city is set to one
 * region with id 102, and a subscriber is registered on the default EventBus; it appends to a
 * shared log for every ChangeCityCommand posted, so the log shows how many city changes a flow
 * raised, and it is unregistered after the test. The picker tests read the city buttons from a
 * WordWrapView and follow the sub-city dialog. The tab tests build HereBaseFragment in a bare
 * activity and check its tab titles, the navigation web page, the database fallback,
 * pull-to-refresh, loading more, and opening articles.
 */
package com.brilenia.hotspot.ui.here;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.ui.hereweb.ChangeCityCommand;
import com.brilenia.hotspot.ui.hereweb.ChooseCityActivity;
import com.brilenia.hotspot.ui.hereweb.WordWrapView;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.MyPreferences;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HereOtherCityTest extends ServerTest {

    /**
     * JUnit makes a new instance for each test, so this log starts empty in every test.
     */
    private final StringBuilder commands = new StringBuilder();
    private final CityCommands subscriber = new CityCommands(commands);

    /** EventBus calls only public methods of public classes. */
    public static class CityCommands {
        private final StringBuilder log;

        CityCommands(StringBuilder log) {
            this.log = log;
        }

        /**
         * EventBus finds this handler by its onEvent name and parameter type; each posted command
         * adds one "change city;" entry.
         */
        public void onEvent(ChangeCityCommand command) {
            log.append("change city;");
        }
    }

    @Before
    public void ningbo() {
        // City id 102 is the one the navigation page address is built from in the tab tests.
        MyPreferences.setCity(app, "宁波地区");
        MyPreferences.setCityId(app, 102);
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void quiet() {
        // Unregistering keeps later tests' posts from reaching this instance's subscriber.
        EventBus.getDefault().unregister(subscriber);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Joins the button texts with single spaces and trims the end, so the result stays empty until
     * the picker has added its buttons, which is what the waits check.
     */
    private static String cities(ChooseCityActivity picker) {
        WordWrapView buttons = (WordWrapView) picker.findViewById(R.id.wordwrapview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            names.append(text(buttons.getChildAt(i))).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Returns the first button whose text matches exactly; when none matches, the test fails with
     * the name as the message.
     */
    private static View city(ChooseCityActivity picker, String name) {
        WordWrapView buttons = (WordWrapView) picker.findViewById(R.id.wordwrapview);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text(buttons.getChildAt(i)).equals(name)) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void theCityPickerListsTheServersCitiesAndStoresThePick() throws Exception {
        // The current location given to the app supplies the city shown on the picker's GPS label.
        BDLocation here = new BDLocation();
        here.setCity("宁波市");
        app.setCurrentLocation(here);
        final ChooseCityActivity picker = Robolectric.setupActivity(ChooseCityActivity.class);
        assertEquals("宁波市", text(picker.findViewById(R.id.gps_city)));
        waitFor(() -> !cities(picker).isEmpty());
        assertEquals("杭州地区 宁波地区 嘉兴地区 衢州地区", cities(picker));
        // After the fetch the city table must hold 8 rows, more than the 4 region buttons shown.
        assertEquals("cached", 8, app.getDaoSession().getCityDao().count());
        // The stored city appears as the most recent choice.
        assertEquals("the current city is the recent one", "宁波地区", text(picker.findViewById(R.id.late_city1)));

        // Tapping a region shows a sub-city dialog fragment under this tag; idling the looper lets
        // that fragment transaction run before it is looked up.
        city(picker, "嘉兴地区").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment subCities = (DialogFragment) picker.getFragmentManager().findFragmentByTag("ChooseSubCityDialogFragment");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) subCities.getDialog();
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals("嘉兴", dialog.getListView().getAdapter().getItem(0));
        // Choosing the only sub-city stores its name and id 3, finishes the picker and posts
        // exactly one change command.
        shadowOf(dialog.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertEquals("嘉兴", MyPreferences.getCity(app));
        assertEquals(3, MyPreferences.getCityId(app));
        assertEquals("change city;", commands.toString());

        // Resetting the stored city makes the second picker show it first among the recent cities
        // and the previous pick second; tapping that second one stores it and posts a second
        // command.
        MyPreferences.setCity(app, "宁波地区");
        final ChooseCityActivity again = Robolectric.setupActivity(ChooseCityActivity.class);
        waitFor(() -> !cities(again).isEmpty());
        assertEquals("the two most recent", "宁波地区", text(again.findViewById(R.id.late_city1)));
        assertEquals("嘉兴", text(again.findViewById(R.id.late_city2)));
        again.findViewById(R.id.late_city2).performClick();
        assertEquals("嘉兴", MyPreferences.getCity(app));
        assertEquals("change city;change city;", commands.toString());
    }

    @Test
    public void theCachedCitiesStayWhenTheFetchFails() throws Exception {
        // The first picker fills the cache. After the server stops, a new picker must list the
        // cached cities at once, without waiting, and then show the failure toast.
        final ChooseCityActivity first = Robolectric.setupActivity(ChooseCityActivity.class);
        waitFor(() -> !cities(first).isEmpty());
        server.stop();
        final ChooseCityActivity picker = Robolectric.setupActivity(ChooseCityActivity.class);
        assertEquals("杭州地区 宁波地区 嘉兴地区 衢州地区", cities(picker));
        waitFor(() -> "无法获取城市列表".equals(ShadowToast.getTextOfLatestToast()));

        // The tapped region is the city already stored, so the picker only finishes and posts no
        // command.
        city(picker, "宁波地区").performClick();
        assertTrue("the current city only closes the picker", picker.isFinishing());
        assertEquals("", commands.toString());
    }

    private FragmentActivity host;
    private HereBaseFragment tab;

    /**
     * Waits until the indicator shows the three tab titles that the server returns for this city.
     */
    private void showTheHereTab() throws Exception {
        host = Robolectric.setupActivity(FragmentActivity.class);
        tab = new HereBaseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> tabs().equals("首页 新闻 生活"));
    }

    /**
     * The indicator's first child is taken as the row of tab views, whose texts are joined with
     * single spaces.
     */
    private String tabs() {
        ViewGroup row = (ViewGroup) ((TabPageIndicator) tab.getView().findViewById(R.id.here_base_indicator)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.append(text(row.getChildAt(i))).append(' ');
        }
        return titles.toString().trim();
    }

    private ViewPager pager() {
        return (ViewPager) tab.getView().findViewById(R.id.here_base_pager);
    }

    /**
     * Returns the first child fragment of the tab that is an instance of the given type, or fails
     * the test.
     */
    private Fragment page(Class<?> type) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void theTabsComeFromTheServerWithIconsAndTheNavigationPageSwitchesThem() throws Exception {
        showTheHereTab();
        TextView second = (TextView) ((ViewGroup) ((TabPageIndicator) tab.getView().findViewById(R.id.here_base_indicator))
                .getChildAt(0)).getChildAt(1);
        // The second tab's left compound drawable must be created from this icon resource.
        assertEquals(R.drawable.zhhz_home_icon_2_rd, shadowOf(second.getCompoundDrawables()[0]).getCreatedFromResId());

        WebView navigation = (WebView) page(HereChildNaviFragment.class).getView().findViewById(R.id.here_child_navi_webview);
        // The navigation address is Config.HOST followed by the stored city id 102.
        assertEquals(Config.HOST + "wasuxfi/nav/102.html", shadowOf(navigation).getLastLoadedUrl());
        // A tab link must be handled by the client rather than loaded; after the looper runs, the
        // pager moves to the index given at the end of the link, and a link ending in a non-number
        // leaves it where it was.
        assertTrue("links stay in the tab", shadowOf(navigation).getWebViewClient()
                .shouldOverrideUrlLoading(navigation, Config.HOST + "wasuxfi/nav/tab/2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager().getCurrentItem());
        shadowOf(navigation).getWebViewClient().shouldOverrideUrlLoading(navigation, Config.HOST + "wasuxfi/nav/tab/x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not a tab: nothing happens", 2, pager().getCurrentItem());
    }

    @Test
    public void withoutTheServerTheTabsAndNewsComeFromTheDatabase() throws Exception {
        // Two categories for city 102 and one news row under category 61 are stored before the
        // server stops, so the tab has to build its titles and list from the database.
        app.getDaoSession().getNewsCategoryDao().insert(new NewsCategory(60L, "首页", 1, 102, null, 0, null,
                (short) 0, 0, (short) 1, null, "/nav/102.html"));
        app.getDaoSession().getNewsCategoryDao().insert(new NewsCategory(61L, "新闻", 1, 102, null, 0, null,
                (short) 0, 1, (short) 1, null, null));
        app.getDaoSession().getNewsDao().insert(new News(null, "缓存的新闻", null, null, "2026-12-01", null, 61L, null));
        server.stop();
        host = Robolectric.setupActivity(FragmentActivity.class);
        tab = new HereBaseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("首页 新闻", tabs());
        ListView list = newsList();
        assertEquals(1, rows(list));
        assertEquals("缓存的新闻", title(list, 0));

        // A fresh fragment replaces the old one while the server answers with an empty JSON
        // object; the tabs, the cached row and the single stored news row must all stay.
        serverAnswers("{}");
        tab = new HereBaseFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        settle(1000);
        assertEquals("an answer with no lists keeps the tabs", "首页 新闻", tabs());
        assertEquals("缓存的新闻", title(newsList(), 0));
        assertEquals("and the cache", 1, app.getDaoSession().getNewsDao().count());
    }

    private ListView newsList() {
        return (ListView) page(HereChildListFragment.class).getView().findViewById(R.id.here_child_list);
    }

    /**
     * Counts only data rows by taking header and footer views off the adapter count; it is 0 while
     * the list has no adapter yet.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theNewsTabShowsTheServersPageAndPullsAndLoadsMore() throws Exception {
        showTheHereTab();
        final ListView list = newsList();
        waitFor(() -> rows(list) == 10);
        assertEquals("新闻 第1条", title(list, 0));
        // The first page of 10 rows must also be stored under category 61.
        assertEquals("the cache holds the page", 10, app.getDaoSession().getNewsDao().queryBuilder()
                .where(com.brilenia.hotspot.dbhelper.NewsDao.Properties.Categoryid.eq(61L)).count());

        // Keeping the old adapter makes the wait end only once the refresh has set a new adapter
        // that again holds 10 rows.
        ListAdapter before = list.getAdapter();
        pull(list);
        waitFor(() -> list.getAdapter() != before && rows(list) == 10);
        // The list's first child view is the pull header, which shows its idle text after the
        // refresh.
        assertEquals("下拉刷新", text(list.getChildAt(0)));

        // The footer is the adapter's last item; clicking it loads more rows, bringing the count
        // from 10 to 12.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitFor(() -> rows(list) == 12);
        assertEquals("新闻 第9条", title(list, 11));
    }

    /**
     * Skips the header views so that row 0 is the first news item.
     */
    private static String title(ListView list, int row) {
        News news = (News) list.getAdapter().getItem(row + list.getHeaderViewsCount());
        return news.getTitle();
    }

    /**
     * Sends a drag from y 10 down to y 300, timed 50 and 100 ms after the down event, then runs
     * the looper so the refresh it starts is posted.
     */
    private static void pull(ListView list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the intent the tap started, or null when it started none.
     */
    private Intent tap(ListView list, int row) {
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aNewsItemOpensByItsSource() throws Exception {
        showTheHereTab();
        final ListView list = newsList();
        waitFor(() -> rows(list) == 10);

        // Row 3 opens the Baidu article screen, whose body is built as five child views: title,
        // source and time, paragraph, image and one more.
        Intent baidu = tap(list, 3);
        assertEquals(HereChildListItemBaiduActivity.class.getName(), baidu.getComponent().getClassName());
        final HereChildListItemBaiduActivity article = Robolectric.buildActivity(HereChildListItemBaiduActivity.class, baidu).setup().get();
        final ViewGroup body = (ViewGroup) article.findViewById(R.id.root_baidu_news);
        waitFor(() -> body.getChildCount() == 5);
        assertEquals("宁波港集装箱吞吐量创新高", text(body.getChildAt(0)));
        // The source line is matched by pattern because it carries a formatted date and time.
        assertTrue(text(body.getChildAt(1)).matches("宁波日报 20\\d\\d年\\d\\d月\\d\\d日\\d\\d:\\d\\d"));
        assertEquals("　　今年以来，宁波舟山港集装箱吞吐量持续增长。", text(body.getChildAt(2)));
        assertTrue(body.getChildAt(3) instanceof android.widget.ImageView);

        Intent local = tap(list, 0);
        assertEquals(HereChildListItemWebPageActivity.class.getName(), local.getComponent().getClassName());
        // proxyOutsideSites() comes before this screen is built, since the screen fetches the
        // article page as it starts.
        proxyOutsideSites();
        HereChildListItemWebPageActivity page = Robolectric.buildActivity(HereChildListItemWebPageActivity.class, local).setup().get();
        final WebView web = (WebView) page.findViewById(R.id.child_item_webpage_webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("本地新闻网站的文章正文"));
        // The page handed to the WebView must keep the article text, lose the site's header,
        // footer and links, and gain an 80% width rule.
        assertFalse("the header, footer and links are cleaned away",
                html.contains("网站首页") || html.contains("版权所有") || html.contains("href"));
        assertTrue(html.contains("width:80%"));

        // Row 4 starts nothing and only shows a toast; row 5 shows a different toast.
        assertEquals(null, tap(list, 4));
        assertEquals("稍后开放", ShadowToast.getTextOfLatestToast());
        tap(list, 5);
        assertEquals("无法显示新闻详情", ShadowToast.getTextOfLatestToast());
    }
}
