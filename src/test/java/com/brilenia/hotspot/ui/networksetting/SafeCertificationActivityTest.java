/*
 * Robolectric tests run SafeCertificationActivity's six checks against Wi-Fi state faked through
 * WifiFixture and the server that ServerTest provides. Each test calls connectTo to save and join
 * a network with chosen DHCP values, then open() to build the screen. From there it advances time
 * with tickUntil, which steps the main looper in 500 ms jumps. hooks() sums up the six check icons
 * as one string, so a whole outcome such as "ggyggg" is checked in one assertion. The fixture is
 * reset before every test.
 */
package com.brilenia.hotspot.ui.networksetting;

import static com.brilenia.hotspot.WifiFixture.connect;
import static com.brilenia.hotspot.WifiFixture.ip;
import static com.brilenia.hotspot.WifiFixture.manager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.WifiFixture;
import com.brilenia.hotspot.ui.networksetting.Utils.NetWorkSpeedArc;
import com.brilenia.hotspot.ui.networksetting.Utils.ReadFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeCertificationActivityTest extends ServerTest {

    /**
     * The order here sets the character order in hooks(): index 0 is the first check, index 5 the
     * sixth.
     */
    private static final int[] HOOKS = {R.id.test_one_img, R.id.test_two_img, R.id.test_three_img,
            R.id.test_four_img, R.id.test_five_img, R.id.test_six_img};

    private ActivityController<SafeCertificationActivity> controller;
    private SafeCertificationActivity screen;

    @Before
    public void wifi() throws Exception {
        // Runs before each test and before any connectTo or open, so the fixture reset comes ahead
        // of that test's network setup.
        WifiFixture.forgetSingletons();
    }

    /** A WPA network (or an open one) saved as id 0, with the given DNS servers and a gateway not in the ARP table. */
    private void connectTo(String bssid, int address, boolean open, int dns1, int dns2) throws Exception {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"spot\"";
        // The open flag chooses between no key management and WPA-PSK; the expected marks for the
        // encryption check in the tests follow this choice.
        config.allowedKeyManagement.set(open ? WifiConfiguration.KeyMgmt.NONE : WifiConfiguration.KeyMgmt.WPA_PSK);
        // The id returned by addNetwork is passed to connect, so the connected network is the
        // saved configuration with the chosen key management.
        int id = manager().addNetwork(config);
        connect("spot", bssid, address, id);
        DhcpInfo dhcp = new DhcpInfo();
        // Per the helper's doc, this gateway is not in the ARP table, which is why the third mark
        // is 'y' in every completed run.
        dhcp.gateway = ip(10, 254, 254, 1);
        dhcp.dns1 = dns1;
        dhcp.dns2 = dns2;
        // The DHCP info is set after connect, so it must be in place before open() for the screen
        // to read these DNS servers and this gateway.
        shadowOf(manager()).setDhcpInfo(dhcp);
    }

    /** Lets the 500 ms ticker run until done holds (30 times at most). */
    private void tickUntil(Callable<Boolean> done) throws Exception {
        // Each round moves fake time 500 ms, sleeps 30 ms of real time so background work can post
        // its results, and idles again to run those posts; 30 rounds cap the wait at 15 s of fake
        // time.
        for (int i = 0; i < 30 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so running out of rounds fails with "timed out"
        // instead of passing quietly.
        assertTrue("timed out", done.call());
    }

    /** 'g' green, 'y' yellow, '-' still running, for each of the six checks. */
    private String hooks() {
        StringBuilder marks = new StringBuilder();
        for (int id : HOOKS) {
            View hook = screen.findViewById(id);
            // A hidden icon means the check is still running ('-'); a visible icon is 'g' only
            // when its background came from green_hook, and 'y' for any other drawable.
            marks.append(hook.getVisibility() != View.VISIBLE ? '-'
                    : shadowOf(hook.getBackground()).getCreatedFromResId() == R.drawable.green_hook ? 'g' : 'y');
        }
        return marks.toString();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void open() throws Exception {
        // setup() takes the activity through create, start and resume, so checks begin at once;
        // connectTo has to be called before this.
        controller = Robolectric.buildActivity(SafeCertificationActivity.class).setup();
        screen = controller.get();
    }

    @Test
    public void aKnownHotspotPassesItsChecksShowsTheSpeedAndClosesAfterTheSpeedTest() throws Exception {
        connectTo("00:11:22:33:44:55", ip(192, 168, 1, 20), true, ip(8, 8, 8, 8), 0);
        open();
        assertEquals("安全检测", text(R.id.tv_title));
        assertEquals("正在检测…", text(R.id.test_tips));
        // waitFor comes from ServerTest; it waits in real time until the first icon shows, before
        // fake time is advanced.
        waitFor(() -> screen.findViewById(R.id.test_one_img).getVisibility() == View.VISIBLE);
        tickUntil(() -> text(R.id.test_tips).equals("检测完成"));
        assertEquals("the server knows it, so DNS and encryption pass; the gateway is not in the ARP table",
                "ggyggg", hooks());
        assertTrue(text(R.id.signal_result_textview).endsWith("%"));
        // The speed text must be digits or dots followed by b, KB or MB and "/s", for example
        // "1.5MB/s".
        assertTrue(text(R.id.speed_result_textview), text(R.id.speed_result_textview).matches("[0-9.]+(b|KB|MB)/s"));

        screen.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

        // The screen finishes by itself once the speed test ends, so ticking until isFinishing
        // stands in for waiting on the speed test.
        tickUntil(() -> screen.isFinishing());
        assertEquals("the screen closed when the speed test ended", "平均网速", text(R.id.title_speed_id));
        // Asks the test server for 3000 bytes through ReadFile and expects all 3000 back.
        assertEquals("a download keeps all its bytes", 3000,
                ReadFile.getFileFromUrl(com.brilenia.hotspot.utility.Config.HOST + "wasuxfi/speedtest?size=3000").length);
    }

    @Test
    public void retestStartsAgain() throws Exception {
        connectTo("00:11:22:33:44:55", ip(192, 168, 1, 20), false, ip(8, 8, 8, 8), 0);
        open();
        waitFor(() -> screen.findViewById(R.id.test_one_img).getVisibility() == View.VISIBLE);
        // Only the first two marks need to be green here; the retest click then comes while later
        // checks may still be running.
        tickUntil(() -> hooks().startsWith("gg"));
        screen.findViewById(R.id.btn_retest).performClick();
        // Right after the click all six icons are hidden and the tips text is reset, before the
        // looper runs again.
        assertEquals("------", hooks());
        assertEquals("正在检测…", text(R.id.test_tips));
        waitFor(() -> screen.findViewById(R.id.test_one_img).getVisibility() == View.VISIBLE);
        assertEquals('g', hooks().charAt(0));
    }

    @Test
    public void anUnknownHotspotIsCheckedForItsDnsAndEncryption() throws Exception {
        // The unknown BSSID takes the first check to 'y', while these DNS servers and WPA give
        // green marks at positions 2 and 4, per the expected "ygyggg".
        connectTo("02:aa:bb:cc:dd:ee", ip(192, 168, 1, 20), false, ip(202, 101, 172, 35), ip(202, 101, 172, 47));
        open();
        waitFor(() -> screen.findViewById(R.id.test_one_img).getVisibility() == View.VISIBLE);
        tickUntil(() -> text(R.id.test_tips).equals("检测完成"));
        assertEquals("unknown to the server; known DNS; WPA", "ygyggg", hooks());

        screen.finish();
        // The same BSSID joins again as an open network, with a second DNS server that, per the
        // assertion message, is off the list; only positions 2 and 6 change, giving "yyyggy".
        connectTo("02:aa:bb:cc:dd:ee", ip(192, 168, 1, 20), true, ip(202, 101, 172, 35), ip(1, 1, 1, 1));
        WifiFixture.forgetSingletons();
        open();
        waitFor(() -> screen.findViewById(R.id.test_one_img).getVisibility() == View.VISIBLE);
        tickUntil(() -> text(R.id.test_tips).equals("检测完成"));
        assertEquals("a DNS server off the list and an open network", "yyyggy", hooks());
    }

    @Test
    public void aLocalAddressPassesAtOnceAndAFailedSpeedTestShowsNoSpeed() throws Exception {
        // With the server stopped, the speed test has nothing to download, and any check that
        // needed a request could not pass.
        server.stop();
        connectTo("02:aa:bb:cc:dd:ee", ip(30, 1, 2, 3), true, ip(1, 1, 1, 1), 0);
        open();
        // Asserted straight after open with no ticking: the first check is already green and the
        // other five are still pending.
        assertEquals("passed with no request", "g-----", hooks());
        tickUntil(() -> screen.isFinishing());
        assertEquals("0b/s", text(R.id.speed_result_textview));
        assertEquals("网速较差", text(R.id.signal_summary));
        // The ticker's thread is taken from safeHandler1's looper before teardown, so the test can
        // check afterwards that it ended.
        Thread ticker = screen.safeHandler1.getLooper().getThread();
        controller.pause().stop().destroy();
        // Waits up to 5 s for that thread to stop after the full pause, stop and destroy sequence.
        ticker.join(5000);
        assertFalse("the ticker's thread ends with the screen", ticker.isAlive());
    }

    @Test
    public void theDialIsDrawnAroundTheViewsOwnCentre() throws Exception {
        connectTo("02:aa:bb:cc:dd:ee", ip(30, 1, 2, 3), true, 0, 0);
        open();
        NetWorkSpeedArc arc = (NetWorkSpeedArc) screen.findViewById(R.id.speed_arcView);
        // The view is 200 px wide but placed at x 300 to 500 in its parent; an arc centred on
        // parent coordinates would have centre x 400, not the expected 100.
        arc.layout(300, 0, 500, 200);
        final List<Float> centres = new ArrayList<>();
        // The canvas records the centre x of each oval passed to drawArc instead of drawing, so
        // the test reads the geometry straight from the calls.
        arc.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                centres.add(oval.centerX());
            }
        });
        assertFalse(centres.isEmpty());
        for (float x : centres) {
            assertEquals(100f, x, 0.5f);
        }
        // A dial built in code with only a context must lay out and draw without throwing; there
        // is no assertion beyond that.
        NetWorkSpeedArc made = new NetWorkSpeedArc(screen);
        made.layout(0, 0, 200, 200);
        made.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
