package com.brilenia.hotspot.httptranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.baidu.location.BDLocation;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.UserDao;
import com.brilenia.hotspot.dbhelper.WifiPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WasuRequestHelplerTest extends ServerTest {

    /**
     * "success;" and "failure;" are each 8 characters, so a length above 8 or 16 means a second or
     * third answer has arrived.
     */
    private final StringBuilder results = new StringBuilder();
    private final UserRequestHelpler.OnRequestResultListener listener = new UserRequestHelpler.OnRequestResultListener() {
        @Override
        public void onSuccess() {
            results.append("success;");
        }

        @Override
        public void onFailure() {
            results.append("failure;");
        }
    };

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        final Activity screen = Robolectric.setupActivity(Activity.class);
        WasuRequestHelpler.feedback(screen, "13800000000", "信号太弱");
        waitFor(() -> screen.isFinishing());
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the body as JSON: the text given to feedback lands in topicTitle and
        // the phone in user.phone.
        assertEquals("{\"topicTitle\":\"信号太弱\",\"user\":{\"phone\":\"13800000000\"}}",
                server.feedbacks().get(0).toString());
    }

    @Test
    public void updateCheckOffersANewerVersionAndInstallsIt() throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Before an APK is added the check ends in the up-to-date toast.
        WasuRequestHelpler.checkUpdatedVersoin(screen, false);
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Version code 2, above the code 1 that the tutorial test finds stored; "new build" is the
        // content that the install intent's file must hold.
        server.addApk(2, "2.0", "hotspot-2.0.apk", "new build");
        WasuRequestHelpler.checkUpdatedVersoin(screen, true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the dialog must fetch the APK into a file and start a view intent for it with
        // the package-archive MIME type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] install = new Intent[1];
        // The array lets the lambda keep the intent it takes; getNextStartedActivity removes it
        // from the queue, so a second call would return null.
        waitFor(() -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("new build", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void securityCheckKnowsTheHotspotByItsBssid() throws Exception {
        // The server knows 00:11:22:33:44:55 and not aa:bb:cc:dd:ee:ff, so the two checks answer
        // success and then failure.
        connectTo("00:11:22:33:44:55");
        WasuRequestHelpler.checkNetworkSecurity(listener);
        waitFor(() -> results.length() > 0);
        connectTo("aa:bb:cc:dd:ee:ff");
        WasuRequestHelpler.checkNetworkSecurity(listener);
        waitFor(() -> results.length() > 8);
        assertEquals("success;failure;", results.toString());

        // An unreachable server must also end in onFailure rather than no callback.
        server.stop();
        WasuRequestHelpler.checkNetworkSecurity(listener);
        waitFor(() -> results.length() > 16);
        assertEquals("success;failure;failure;", results.toString());
        server.start(0);
    }

    /**
     * Only the BSSID is set, which is the field the security check is asserted against.
     */
    private void connectTo(String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void nearbyHotspotsFillTheWifiPointTable() throws Exception {
        // Without a current location no request is made, so one idle is enough and the table stays
        // empty.
        WasuRequestHelpler.getNearbyWifiList();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("no location, no request", app.getDaoSession().getWifiPointDao().loadAll().isEmpty());

        BDLocation westLake = new BDLocation();
        westLake.setLatitude(30.26);
        westLake.setLongitude(120.15);
        app.setCurrentLocation(westLake);
        WasuRequestHelpler.getNearbyWifiList();
        // From 30.26, 120.15 the server returns only the points near that place: two in Hangzhou
        // and none of Jiaxing's.
        waitFor(() -> app.getDaoSession().getWifiPointDao().loadAll().size() > 0);
        List<WifiPoint> points = app.getDaoSession().getWifiPointDao().loadAll();
        assertEquals("the two Hangzhou points, not Jiaxing's", 2, points.size());
        // The latitude is kept as the string the server sent, with its four decimals.
        assertEquals("30.2590", points.get(0).getLatitude());
    }

    @Test
    public void portalUserServerLogsInAndFindsTheUserByMac() throws Exception {
        final Activity screen = Robolectric.setupActivity(Activity.class);
        // The server records each portal login as a map of its parameters; sn must carry the
        // serial given here.
        WasuRequestHelpler.userLogin(screen, "SN1", "AP:MAC", "10.0.0.1");
        waitFor(() -> screen.isFinishing());
        assertEquals("用户登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("SN1", server.portalLogins().get(0).get("sn"));

        Activity other = Robolectric.setupActivity(Activity.class);
        // The server finds a user by the device's MAC; the answer must become the current user and
        // a row in the user table.
        WasuRequestHelpler.queryUserByMacAddr(other);
        waitFor(() -> app.getCurrentUser() != null);
        assertEquals("13900000001", app.getCurrentUser().getPhone());
        assertNotNull(app.getDaoSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.Phone.eq("13900000001")).unique());
    }
}
