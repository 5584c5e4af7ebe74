/*
 * Robolectric tests of the regional news, culture, government and Jiangshan screens, each shown as
 * a fragment in a bare FragmentActivity, with proxyOutsideSites() called before every test. On
 * tabbed screens, tab() switches the FragmentTabHost, finds the child fragment by the current tab
 * tag and waits until its list holds the expected rows. banners() waits for the banner pager in
 * the list's first view, and open() taps a row, checks the screen it starts and the title extra,
 * then builds that DetailActivity and waits for its content. Rows are counted and addressed past
 * the list's header views throughout.
 */
package com.brilenia.hotspot.ui.here;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HereOtherScreensTest extends ServerTest {

    private FragmentActivity host;

    @Before
    public void outsidePagesThroughTheStandIn() throws Exception {
        proxyOutsideSites();
    }

    /**
     * Arguments are set before the fragment is added; each call replaces the host field, so
     * started intents are read from the newest activity.
     */
    private <T extends Fragment> T show(T fragment, Bundle args) {
        fragment.setArguments(args);
        host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The list of the tab shown, once it holds rows items. */
    private ListView tab(Fragment tabs, int index, int rows) throws Exception {
        // This local host hides the activity field of the same name.
        FragmentTabHost host = (FragmentTabHost) tabs.getView().findViewById(android.R.id.tabhost);
        host.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is read after idling so the tab switch's fragment transaction has already run.
        String tag = host.getCurrentTabTag();
        final ListView list = (ListView) tabs.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
        waitFor(() -> items(list) == rows);
        return list;
    }

    private static int items(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String title(ListView list, int row) {
        return ((News) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getTitle();
    }

    /** The banner's pages, once its request, which runs beside the list's, has filled it. */
    private int banners(ListView list) throws Exception {
        // The banner pager sits in the view for adapter position 0 and gets its adapter only when
        // its own request finishes.
        final ViewPager pager = (ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.vp);
        waitFor(() -> pager.getAdapter() != null);
        return pager.getAdapter().getCount();
    }

    /** Taps the row and opens the screen it starts; gives that screen's text of id once it is filled. */
    private DetailActivity open(ListView list, int row, Class<? extends DetailActivity> screen, String title) throws Exception {
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), article.getComponent().getClassName());
        assertEquals("the tapped row's", title, article.getStringExtra(DetailActivity.TITLE_KEY));
        final DetailActivity detail = Robolectric.buildActivity(screen, article).setup().get();
        // The screen counts as filled once its content text is not empty.
        waitFor(() -> text(detail, R.id.tv_content).length() > 0);
        return detail;
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void theHangzhouNewsTabsListTheirSectionsAndOpenTheirArticles() throws Exception {
        HereNewsFragment news = show(new HereNewsFragment(), null);
        // The first news tab holds 2 rows and one banner page; a tap at position 0 must start
        // nothing.
        ListView first = tab(news, 0, 2);
        assertEquals(1, banners(first));
        first.performItemClick(null, 0, 0);
        assertNull("a tap on the banner row opens nothing", shadowOf(host).getNextStartedActivity());
        DetailActivity article = open(first, 1, NewsDetailActivity.class, "西湖景区发布冬季游览提示");
        assertEquals("杭州地铁新线今天开通运营。", text(article, R.id.tv_content));
        assertEquals(View.VISIBLE, article.findViewById(R.id.iv_image).getVisibility());

        // Null entries mark tabs whose first title is not checked in this loop; tab 2 is checked
        // below because its rows open their own detail screen.
        String[] sections = {null, "城市：地铁新线开通", null, "经济：数字经济发展", "社会：社区服务升级", "文体：马拉松开跑", "科教：新学年开学"};
        for (int i = 1; i < sections.length; i++) {
            if (sections[i] != null) {
                assertEquals(sections[i], title(tab(news, i, 1), 0));
            }
        }
        ListView xinzheng = tab(news, 2, 1);
        article = open(xinzheng, 0, NewDetailXinzhenActivity.class, "新政：公交优惠政策发布");
        assertEquals("即日起公交实行新的优惠政策。", text(article, R.id.tv_content));
    }

    @Test
    public void theCultureTabsListTheirPagesAndOpenTheArticle() throws Exception {
        HereCultureFragment culture = show(new HereCultureFragment(), null);
        ListView first = tab(culture, 0, 2);
        assertEquals("the banner from the site's script", 1, banners(first));
        assertEquals("市文化馆冬季公益培训开班", title(first, 0));
        String[] tabs = {null, "文化热点：新年音乐会", "文艺演出：越剧专场", "文化产业：动漫节开幕", "产业动态：文创市集",
                "非遗动态：传统技艺展示", "文化成果：年度精品展"};
        for (int i = 1; i < tabs.length; i++) {
            assertEquals(tabs[i], title(tab(culture, i, 1), 0));
        }
        // Going back to tab 0 before opening its first row, which opens the culture detail screen
        // with an image shown.
        DetailActivity article = open(tab(culture, 0, 2), 0, CultureDetailActivity.class, "市文化馆冬季公益培训开班");
        assertTrue(text(article, R.id.tv_content).contains("共设十门课程"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void theGovernmentTabsIncludingPictureNewsOpenTheArticle() throws Exception {
        HereGovFragment gov = show(new HereGovFragment(), null);
        String[] tabs = {"市委工作：全市重点工作部署", "会议：市政府常务会议召开", "民意：市民建议办理情况", "部门动态：公交线网优化",
                "综合动态：城市环境整治", "图片新闻：西湖冬景", "区县：城区道路改造完成"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], title(tab(gov, i, 1), 0));
        }
        // Government rows open the base DetailActivity itself.
        DetailActivity article = open(tab(gov, 0, 1), 0, DetailActivity.class, tabs[0]);
        assertEquals("全市重点工作部署会议今天召开，会议部署了明年的重点工作。", text(article, R.id.tv_content));
    }

    @Test
    public void theOldJiangshanPagerListsTheSiteAndOpensArticlesAndTheTvPage() throws Exception {
        HereJiangshanMainFragment js = show(new HereJiangshanMainFragment(), null);
        ViewPager pager = (ViewPager) js.getView().findViewById(R.id.pager);
        // The five pages' lists are found through each child fragment's index_key argument rather
        // than the fragment manager's order.
        assertEquals(5, pager.getAdapter().getCount());
        String[] firsts = {"江山旅游季开幕", "热点：江郎山迎来游客高峰", "公告：道路施工通知", "江山新闻频道", "廿八都古镇"};
        int[] rows = {2, 1, 1, 2, 1};
        ListView[] lists = new ListView[firsts.length];
        for (int i = 0; i < firsts.length; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : js.getChildFragmentManager().getFragments()) {
                if (f.getArguments().getInt("index_key") == i) {
                    lists[i] = (ListView) f.getView().findViewById(R.id.listview);
                }
            }
            final ListView list = lists[i];
            final int count = rows[i];
            // Each page has its own expected row count; the TV and news pages have 2 rows, the
            // others 1.
            waitFor(() -> items(list) == count);
            assertEquals(firsts[i], title(list, 0));
        }
        assertEquals("news and travel have banners", 1, banners(lists[0]));
        assertEquals(1, banners(lists[4]));
        DetailActivity article = open(lists[0], 0, JsDetailActivity.class, "江山旅游季开幕");
        assertEquals("江山旅游季开幕 江山旅游季今天开幕，各景区推出优惠活动。更多", text(article, R.id.tv_content));

        // Row 1 of the fourth page opens the TV screen with the live page address as its URL
        // extra.
        lists[3].performItemClick(null, 1 + lists[3].getHeaderViewsCount(), 1);
        Intent tv = shadowOf(host).getNextStartedActivity();
        assertEquals(TvDetailActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("http://www.21js.com/television/live2.html", tv.getStringExtra(DetailActivity.URL_KEY));

        // The dialogue parser must keep the date from the font element and turn the relative href
        // into an absolute link on the site.
        News talk = JsoupUtil.getjsDuihua("<table><tr height=\"23\"><td><a href=\"/\">对话</a>"
                + "<a title=\"局长在线\" href=\"dh/1.html\">局长在线</a><font>2016-12-16</font></td></tr></table>").get(0);
        assertEquals("the dialogue list keeps its date", "2016-12-16", talk.getDate());
        assertEquals("http://www.21js.org/dh/1.html", talk.getLink());
    }

    @Test
    public void theWebViewPageLoadsItsUrl() {
        // The URL reaches the fragment through its arguments under URL_KEY, and the fragment must
        // load it into its WebView.
        Bundle args = new Bundle();
        args.putString(DetailActivity.URL_KEY, "http://bbs.21js.com/");
        WebViewFragment page = show(new WebViewFragment(), args);
        assertEquals("http://bbs.21js.com/", shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
