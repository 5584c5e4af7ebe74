package com.brilenia.hotspot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.StartApp;
import com.brilenia.hotspot.WifiFixture;
import com.brilenia.hotspot.dbhelper.DataDao;
import com.brilenia.hotspot.service.WifiNotifyService;
import com.brilenia.hotspot.ui.networksetting.Utils.TrafficHelper;
import com.brilenia.hotspot.utility.EventBusObjects;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    @Before
    public void wifi() throws Exception {
        WifiFixture.forgetSingletons();
    }

    /**
     * Waits until the launcher either starts another activity or installs the tutorial's adapter,
     * then takes the started intent; null means the tutorial is showing.
     */
    private Intent launch(final Activity launcher) throws Exception {
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null
                || ((ViewPager) launcher.findViewById(R.id.tutorial_page)).getAdapter() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aFirstStartShowsTheTutorialOnceThenTheLauncherGoesStraightHome() throws Exception {
        Activity launcher = Robolectric.setupActivity(TutorialActivity.class);
        // A first start shows the tutorial and starts WifiNotifyService.
        assertEquals("the tutorial", null, launch(launcher));
        assertEquals(WifiNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ViewPager pages = (ViewPager) launcher.findViewById(R.id.tutorial_page);
        assertEquals(3, pages.getAdapter().getCount());
        // The go button is on the third and last page; paging there and idling creates that page's
        // view before the click.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) pages.getChildAt(2)).findViewById(R.id.tutorial_go).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // The press stores version code 1, and with it stored the next launch skips the tutorial.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(TutorialActivity.KEY_VERSION_CODE, 0));

        // Same application and preferences, so this launch goes straight to HomeActivity and
        // finishes itself.
        Activity again = Robolectric.setupActivity(TutorialActivity.class);
        assertEquals(HomeActivity.class.getName(), launch(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aSwipePagerShowsThePagesItIsGivenNext() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.tutorial_page);
        host.setContentView(pager);
        List<Class<?>> pages = new ArrayList<>(Arrays.asList(TutorialPage1.class, TutorialPage2.class));
        SwipeViewAdapter adapter = new SwipeViewAdapter(host, pages);
        // The first idle lays out the first list's pages before the content changes.
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // Giving the adapter the list it already holds must leave its count at 2.
        adapter.setContent(pages);
        assertEquals("its own list given again keeps its pages", 2, adapter.getCount());

        // A new list replaces the pages; after idling, only fragments with a view count as shown,
        // so the dropped first page must have lost its view.
        adapter.setContent(Collections.<Class<?>>singletonList(TutorialPage2.class));
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null) {
                shown.add(page.getClass());
            }
        }
        assertEquals(Collections.<Class<?>>singletonList(TutorialPage2.class), shown);
    }

    /**
     * A tab's text colour shows whether it is selected.
     */
    private static int color(HomeActivity home, int tab) {
        return ((TextView) home.mTabWidget.getChildTabViewAt(tab).findViewById(R.id.tab_textview)).getCurrentTextColor();
    }

    @Test
    public void homeHasFourTabsThatShowTheirPagesAndBackTwiceLeaves() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        int selected = app.getResources().getColor(R.color.tab_text_color_selected);
        assertEquals(4, home.mTabWidget.getTabCount());
        assertEquals(0, home.mViewPager.getCurrentItem());
        assertEquals(selected, color(home, 0));
        home.mTabWidget.getChildTabViewAt(2).performClick();
        assertEquals(2, home.mViewPager.getCurrentItem());
        assertEquals(selected, color(home, 2));
        assertFalse(selected == color(home, 0));

        // The event on the default bus must switch the pager to tab 1 and recolour that tab.
        EventBus.getDefault().post(new EventBusObjects.GoToHereModule("test", HomeActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.mViewPager.getCurrentItem());
        assertEquals(selected, color(home, 1));
        // The PAGE extra picks the starting tab, here 3.
        HomeActivity mine = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra(HomeActivity.PAGE, 3)).setup().get();
        assertEquals(3, mine.mViewPager.getCurrentItem());

        // The first back press only warns with a toast; after 3 seconds of looper time the next
        // press counts as a first one again, so the screen stays.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("after two seconds the first press counts again", home.isFinishing());

        // The press at 815 comes within two seconds of the one at 800 and calls System.exit.
        // checkExit throws, so the JVM keeps running and the exit becomes a SecurityException.
        // checkPermission does nothing, so the finally block is allowed to restore the earlier
        // manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second press ends the process");
        } catch (SecurityException e) {
            // The screen is already finishing when the exit is attempted.
            assertTrue(home.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** EventBus calls only public methods of public classes. */
    public static class Connections {
        WifiInfo last;

        /**
         * EventBus finds this handler by the name onEvent and the WifiInfo parameter type.
         */
        public void onEvent(WifiInfo info) {
            last = info;
        }
    }

    /**
     * The platform takes startForeground(0, ...) as "not in the foreground" and needs no
     * notification then; Robolectric's shadow reads the notification whatever the id.
     */
    @Implements(Service.class)
    public static class PlatformForeground extends ShadowService {
        /**
         * Any id other than 0 goes to Robolectric's shadow unchanged.
         */
        @Implementation
        @Override
        protected void startForeground(int id, Notification notification) throws Exception {
            if (id != 0) {
                super.startForeground(id, notification);
            }
        }
    }

    @Test
    @Config(shadows = PlatformForeground.class)
    public void theServiceRestoresTheUserPostsConnectionsAndBooksTheTrafficEveryMinute() throws Exception {
        // The connection whose BSSID the broadcast below must pass on to subscribers.
        WifiFixture.connect("i-hangzhou", "00:11:22:33:44:55", WifiFixture.ip(192, 168, 1, 20), 0);
        Connections connections = new Connections();
        EventBus.getDefault().register(connections);
        try {
            ServiceController<WifiNotifyService> service = Robolectric.buildService(WifiNotifyService.class).create();
            // Type 1 is ConnectivityManager.TYPE_WIFI.
            Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(connected);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(connections.last);
            assertEquals("00:11:22:33:44:55", connections.last.getBSSID());

            // A time tick books the traffic: it must leave one row in the data table whose time is
            // the start of today.
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("today's row", 1, app.getDaoSession().getDataDao().queryBuilder()
                    .where(DataDao.Properties.Time.eq(TrafficHelper.getTodayZero())).count());
            // Destroyed inside try; the subscriber is unregistered in finally, which also runs if
            // an assert fails.
            service.destroy();
        } finally {
            EventBus.getDefault().unregister(connections);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReadmesStartShowsEachTab() throws Exception {
        // One text expected on each tab, in tab order.
        String[] marks = {"已连接至 i-hangzhou", "智慧杭州", "浙江在线", "登录/注册"};
        for (int tab = 0; tab < marks.length; tab++) {
            // StartApp keeps its server and SOCKS port in static fields, so the first call starts
            // them and later calls reuse them.
            String shown = StartApp.show(tab);
            assertTrue(shown, shown.contains(marks[tab]));
            // Each tab's picture must be written and hold more than a near-empty image.
            assertTrue(new File("target/start-tab" + tab + ".png").length() > 1000);
        }
    }
}
