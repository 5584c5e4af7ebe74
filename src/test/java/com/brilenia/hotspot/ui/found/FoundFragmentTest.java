/*
 * Robolectric tests of the found tab, each adding a FoundFragment to a bare FragmentActivity,
 * driving its views and reading the intents the activity was asked to start. The before method
 * puts the fragment on screen and keeps its root view, which every test searches by id. next()
 * takes the next started-activity intent from the host's shadow, so each call uses up one intent
 * and gives null when none is waiting. The tests cover the auto-turning banner and its link, the
 * twelve site tiles that open FoundWebViewActivity, and the search box that builds a results
 * address.
 */
package com.brilenia.hotspot.ui.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brilenia.hotspot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

    /**
     * Kept as a controller rather than a bare activity so the banner test can drive the lifecycle
     * into pause.
     */
    private ActivityController<FragmentActivity> host;
    private View root;

    @Before
    public void showTheTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FoundFragment found = new FoundFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, found).commitNow();
        // Running the main looper lets work posted while the fragment was created, such as
        // starting the banner, happen before any test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        root = found.getView();
    }

    private Intent next() {
        return shadowOf(host.get()).getNextStartedActivity();
    }

    @Test
    public void theBannerTurnsWhileShownAndOpensItsLinkInTheBrowser() {
        // The banner's first child is taken as its ViewPager, which is expected to hold three
        // pages.
        ViewPager pager = (ViewPager) ((ConvenientBanner) root.findViewById(R.id.found_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // idleFor moves the main-looper clock forward; five seconds turn the banner one page, so
        // with three pages the steps go 0 to 1, then 1 to 2 and back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("and round again", 0, pager.getCurrentItem());
        // Once the activity is paused, ten more seconds must leave the pager where it was, so
        // turning stops while the tab is away.
        host.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("not while the tab is away", 0, pager.getCurrentItem());

        // Pages are found by the image they show rather than by child index, and a click on the
        // second page must start a view intent for its link.
        page(pager, R.drawable.found_banner_1).performClick();
        assertNull("the first page has no link", next());
        page(pager, R.drawable.found_banner_2).performClick();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://shop.example/"), browser.getData());
    }

    /**
     * Returns the child ImageView whose drawable was created from the given resource id; only
     * pages the pager has already built can be found, and otherwise the test fails with an
     * AssertionError naming the id.
     */
    private static View page(ViewPager pager, int image) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == image) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + image);
    }

    @Test
    public void eachTileOpensItsSiteInTheWebPage() {
        Set<String> sites = new HashSet<>();
        // The tiles use the view ids 0 to 11; each click must start FoundWebViewActivity, and
        // collecting the URL extras in a set makes any two tiles with the same address shrink the
        // count below 12.
        for (int tile = 0; tile < 12; tile++) {
            root.findViewById(tile).performClick();
            Intent page = next();
            assertEquals(FoundWebViewActivity.class.getName(), page.getComponent().getClassName());
            sites.add(page.getStringExtra(FoundWebViewActivity.URL_KEY));
        }
        assertEquals(12, sites.size());
        assertEquals("浙江在线", ((TextView) root.findViewById(0).findViewById(R.id.name)).getText().toString());
        root.findViewById(0).performClick();
        Intent first = next();
        assertEquals("http://sy.m.zjol.com.cn", first.getStringExtra(FoundWebViewActivity.URL_KEY));

        // Builds the web screen from the captured intent to check that the URL extra reaches the
        // WebView and that back finishes the screen.
        FoundWebViewActivity web = Robolectric.buildActivity(FoundWebViewActivity.class, first).setup().get();
        assertEquals("http://sy.m.zjol.com.cn", shadowOf((WebView) web.findViewById(R.id.found_webview)).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void searchOpensTheResultsForTheTextAndClearsTheBox() {
        TextView box = (TextView) root.findViewById(R.id.search_textview);
        root.findViewById(R.id.baidu).performClick();
        assertNull("an empty box opens nothing", next());

        box.setText("西湖 天气");
        root.findViewById(R.id.baidu).performClick();
        // The text is passed through Uri.encode, so the space and the non-ASCII characters appear
        // percent-encoded, and the box is emptied after the search starts.
        assertEquals("http://m.baidu.com/from=YOUR_PARTNER_ID/s?word=" + Uri.encode("西湖 天气"),
                next().getStringExtra(FoundWebViewActivity.URL_KEY));
        assertEquals("", box.getText().toString());

        box.setText("hotel");
        // Only the Enter key's ACTION_UP starts a search; the ACTION_DOWN alone must start
        // nothing.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull("a search starts on the key's release", next());
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(next().getStringExtra(FoundWebViewActivity.URL_KEY).endsWith("s?word=hotel"));
    }
}
