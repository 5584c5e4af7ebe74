package com.brilenia.hotspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.hotspot.server.StandInServer;
import com.brilenia.hotspot.ui.HomeActivity;
import com.brilenia.hotspot.ui.TutorialActivity;
import com.brilenia.hotspot.ui.here.HereHostFragment;
import com.brilenia.hotspot.utility.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the stand-in server runs, the JVM's SOCKS proxy points at it, a phone
 * in range of two hotspots and connected to one starts the launcher activity, and the start is
 * followed to the home screen, on the tab given as -Dtab (0 to 3). Prints the texts on the screen
 * and writes target/start-tab&lt;N&gt;.png.
 *
 * Run: mvn -q test -Dtest=StartApp -Dtab=1
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StandInServer server;
    private static int socksPort;

    @Test
    public void start() throws Exception {
        System.out.println(show(Integer.getInteger("tab", 0)));
    }

    /** The texts that the home screen shows on the tab; its picture is written beside. */
    public static String show(int tab) throws Exception {
        if (server == null) {
            server = new StandInServer();
            Config.setServer("http://localhost:" + server.start(0) + "/");
            socksPort = server.startSocks(0);
        }
        HereHostFragment.ALL_CATEGORY_URL = Config.HOST + "wasuxfi/news/getcategory?action=getall";
        // The server stands for the whole network, so it also answers the portal probe, a URL with
        // no path that an HTTP proxy can't serve here.
        System.setProperty("socksProxyHost", "localhost");
        System.setProperty("socksProxyPort", String.valueOf(socksPort));
        WifiFixture.forgetSingletons();
        WifiFixture.inRange(WifiFixture.network("i-hangzhou", "00:11:22:33:44:55", "[ESS]", -45),
                WifiFixture.network("office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60));
        WifiFixture.connect("i-hangzhou", "00:11:22:33:44:55", WifiFixture.ip(192, 168, 1, 20), 0);
        WifiFixture.online(true);
        new File("data/data").mkdirs();

        Activity launcher = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent home = null;
        for (long end = System.currentTimeMillis() + 10000; home == null && System.currentTimeMillis() < end; ) {
            settle(100);
            ViewPager tutorial = (ViewPager) launcher.findViewById(R.id.tutorial_page);
            if (tutorial.getAdapter() != null) {
                // A first start: the person pages to the end and presses the go button.
                tutorial.setCurrentItem(2);
                settle(100);
                ((ViewGroup) tutorial.getChildAt(2)).findViewById(R.id.tutorial_go).performClick();
            }
            home = shadowOf(launcher).getNextStartedActivity();
        }
        // A thread left by an earlier run in this JVM may have made WifiAdmin for its own
        // application; it is made again for this one before the home screen asks for it.
        WifiFixture.forgetSingletons();
        MyApplication.getInstance().getWifiAdmin();
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        screen.mTabWidget.getChildTabViewAt(tab).performClick();
        settle(3000);

        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-tab" + tab + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder("Tab " + tab + ", picture in " + file + ":\n");
        collect(screen.findViewById(R.id.home_viewpager), texts);
        collect(screen.findViewById(R.id.home_tabs), texts);
        return texts.toString();
    }

    /** Lets the main looper and the app's threads run for about millis. */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown texts under view; of a pager, only the page in sight. */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) {
                    collect(child, texts);
                }
            }
        }
    }
}
