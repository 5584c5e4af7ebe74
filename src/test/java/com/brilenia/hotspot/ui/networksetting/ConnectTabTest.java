/*
 * Robolectric tests of the connect tab, the NetworkSettingsFragment inside HomeActivity, driven
 * through WifiFixture's shadow WifiManager: the scanned networks, the current connection and the
 * online flag. Setup sends the app's sockets through a SOCKS proxy on the inherited server, so the
 * connectivity probe gets an answer from that server. Each test builds HomeActivity, takes its
 * first fragment as the tab and reads the state text, panel visibility and the list pages'
 * adapters. Helpers run the main looper after every action so posted handlers and dialogs exist
 * before asserting, and one test checks that the tab's Timer thread ends when the activity is
 * destroyed.
 */
package com.brilenia.hotspot.ui.networksetting;

import static com.brilenia.hotspot.WifiFixture.connect;
import static com.brilenia.hotspot.WifiFixture.inRange;
import static com.brilenia.hotspot.WifiFixture.ip;
import static com.brilenia.hotspot.WifiFixture.manager;
import static com.brilenia.hotspot.WifiFixture.network;
import static com.brilenia.hotspot.WifiFixture.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.WifiFixture;
import com.brilenia.hotspot.baidumap.BaiduMapActivity;
import com.brilenia.hotspot.dbhelper.WifiCatalog;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.server.StandInServer;
import com.brilenia.hotspot.ui.HomeActivity;
import com.brilenia.hotspot.ui.mine.user.UserLoginActivity;
import com.brilenia.hotspot.ui.networksetting.Utils.PortalHelper;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiConnDialog;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiOwnerType;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiStatusDialog;
import com.zxing.activity.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectTabTest extends ServerTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private NetworkSettingsFragment tab;

    @Before
    public void inRangeOfFourNetworks() throws Exception {
        new File("data/data").mkdirs();
        // The probe asks for http://www.baidu.com with no path, which an HTTP proxy can't serve here.
        System.setProperty("socksProxyHost", "localhost");
        // startSocks is passed 0 and its return value is used as the proxy port.
        System.setProperty("socksProxyPort", String.valueOf(server.startSocks(0)));
        WifiFixture.forgetSingletons();
        // Four scan results: i-hangzhou and i-fake are both open but differ in BSSID, office is
        // WPA2-protected, and cafe is open; the last number of each is its signal level.
        inRange(network("i-hangzhou", "00:11:22:33:44:55", "[ESS]", -45),
                network("i-fake", "02:00:00:00:00:09", "[ESS]", -50),
                network("office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60),
                network("cafe", "02:00:00:00:00:03", "[ESS]", -70));
        // A catalog entry gives office a remark with COMPANY_TYPE, which is why the state line
        // names the remark and not the SSID.
        app.getDaoSession().getWifiCatalogDao().insert(new WifiCatalog("office", WifiOwnerType.COMPANY_TYPE, "公司前台", false));
    }

    private void connectedToOffice() throws Exception {
        WifiConfiguration office = new WifiConfiguration();
        // WifiConfiguration takes SSID and preSharedKey as quoted strings, so the quotes are part
        // of the value the tests compare with later.
        office.SSID = "\"office\"";
        office.preSharedKey = "\"secret12\"";
        int id = manager().addNetwork(office);
        connect("office", "02:00:00:00:00:02", ip(192, 168, 1, 20), id);
        online(true);
    }

    private void showTheTab() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The tab is taken as fragment index 0 of HomeActivity, so this relies on the connect tab
        // being added first.
        tab = (NetworkSettingsFragment) home.getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String state() {
        return ((TextView) tab.getView().findViewById(R.id.connect_state)).getText().toString();
    }

    private int visibility(int id) {
        return tab.getView().findViewById(id).getVisibility();
    }

    /**
     * Unlike the mine tab's click, this one reads getComponent directly, so it expects any started
     * intent to be explicit.
     */
    private String click(int id) {
        tab.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The live threads of java.util.Timer. */
    private static List<Thread> timers() {
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void theTabSaysTheStateOpensItsScreensAndTurnsWifiOffAndOn() throws Exception {
        connectedToOffice();
        List<Thread> earlier = timers();
        showTheTab();
        // The text must match exactly, including the spaces; the broadcast path in the last test
        // expects the same words without them.
        assertEquals("by its remark", "已连接至 公司前台 ", state());
        assertEquals(View.VISIBLE, visibility(R.id.center_wifi_ok));
        assertEquals(1, ((android.support.v4.view.ViewPager) tab.getView().findViewById(R.id.wifi_page)).getCurrentItem());
        assertEquals(UserLoginActivity.class.getName(), click(R.id.icon_touxiang));
        assertEquals(MipcaActivityCapture.class.getName(), click(R.id.QRCode_btn));
        assertEquals(BaiduMapActivity.class.getName(), click(R.id.hotspot_map_button));
        // The click is repeated inside waitFor until it starts SafeCertificationActivity; each try
        // consumes whatever intent it produced.
        waitFor(() -> SafeCertificationActivity.class.getName().equals(click(R.id.safe_test_button)));

        click(R.id.close_wifi_button);
        assertTrue(!manager().isWifiEnabled());
        // onResume is called directly so the tab reads the WiFi state again without any broadcast.
        tab.onResume();
        assertEquals(View.VISIBLE, visibility(R.id.open_wifi_setting_panel));
        click(R.id.open_wifi_setting_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        assertTrue(manager().isWifiEnabled());

        // An empty SSID, no BSSID, address 0 and network id -1 describe no connection at all.
        connect("", null, 0, -1);
        online(false);
        tab.onResume();
        assertEquals("未连接", state());

        // Removing the timers that existed before the tab leaves only those it started, and
        // exactly one is expected.
        List<Thread> tabs = timers();
        tabs.removeAll(earlier);
        assertEquals(1, tabs.size());
        controller.pause().stop().destroy();
        // join waits up to 5000 ms so a timer thread that is still ending when destroy returns is
        // not reported as alive.
        tabs.get(0).join(5000);
        assertFalse("the tab's timer ends with it", tabs.get(0).isAlive());
    }

    /**
     * Matches the page by exact class, not subclass, among the tab's child fragments, and fails
     * with the class when that page is missing.
     */
    private ListView list(Class<? extends Fragment> page) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.getClass() == page) {
                return (ListView) f.getView().findViewById(R.id.wifi_list);
            }
        }
        throw new AssertionError(page);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((WifiData) list.getAdapter().getItem(i)).getSsid());
        }
        return names;
    }

    /**
     * Clicks the first row whose SSID matches, with a null view and the position used as both
     * position and id, then runs the looper so the handler's dialog or connection is in place.
     */
    private static void tap(ListView list, String ssid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((WifiData) list.getAdapter().getItem(i)).getSsid().equals(ssid)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(ssid);
    }

    @Test
    public void theListPagesKeepTheirNetworksAndATapConnectsAsTheNetworkNeeds() throws Exception {
        connectedToOffice();
        showTheTab();
        assertEquals(Arrays.asList("cafe", "i-fake", "i-hangzhou", "office"), names(list(WifiBaseFragment.class)));
        // i-fake has the same SSID prefix as i-hangzhou but a different BSSID, so it is left out.
        assertEquals("the operator's, by SSID and BSSID prefix", Arrays.asList("i-hangzhou"), names(list(WifiSafeFragment.class)));
        assertEquals("the connected one is remembered", Arrays.asList("office"), names(list(WifiSaveFragment.class)));

        ListView all = list(WifiBaseFragment.class);
        tap(all, "cafe");
        // Index 1 because connectedToOffice saved office first, at index 0, and cafe's
        // configuration follows it.
        assertEquals("\"cafe\"", manager().getConfiguredNetworks().get(1).SSID);
        assertEquals(manager().getConfiguredNetworks().get(1).networkId, shadowOf(manager()).getLastEnabledNetwork().first.intValue());

        tap(all, "office");
        Dialog status = ShadowDialog.getLatestDialog();
        assertTrue(status instanceof WifiStatusDialog);
        assertTrue(((TextView) status.findViewById(R.id.tv_wifi_state)).getText().toString().contains("192.168.1.20"));
        // Forgetting from the status dialog removes office's saved configuration, which is what
        // makes the next tap ask for a password.
        status.findViewById(R.id.btn_forget).performClick();
        assertNull(office());

        connect("cafe", "02:00:00:00:00:03", ip(192, 168, 1, 30), 1);
        tap(all, "office");
        Dialog password = ShadowDialog.getLatestDialog();
        assertTrue("not saved: the password is asked", password instanceof WifiConnDialog);
        ((TextView) password.findViewById(R.id.et_password)).setText("secret12");
        password.findViewById(R.id.btn_connect).performClick();
        WifiConfiguration saved = office();
        assertEquals("\"secret12\"", saved.preSharedKey);

        // The number of dialogs shown so far is taken first, so any dialog raised by the next tap
        // would change it.
        int before = ShadowDialog.getShownDialogs().size();
        tap(all, "office");
        assertEquals("saved: it reconnects with no dialog", before, ShadowDialog.getShownDialogs().size());
        assertEquals(saved.networkId, shadowOf(manager()).getLastEnabledNetwork().first.intValue());
    }

    /** The saved configuration of office, or null. */
    private static WifiConfiguration office() {
        for (WifiConfiguration config : manager().getConfiguredNetworks()) {
            if ("\"office\"".equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    @Test
    public void aPortalIsSignedInThroughTheWebPageAndTheConnectedDialogLeadsHere() throws Exception {
        // Keeps the main server's proxy port so it can be restored once the gateway check is done.
        String network = System.getProperty("socksProxyPort");
        StandInServer gateway = new StandInServer(new File("stubs/server/data.json"), new File("target/no-pages"));
        gateway.start(0);
        System.setProperty("socksProxyPort", String.valueOf(gateway.startSocks(0)));
        assertTrue("a gateway that answers the probe with an error", PortalHelper.isWifiSetPortal(null));
        gateway.stop();
        System.setProperty("socksProxyPort", network);

        server.setPortal(true);
        connectedToOffice();
        showTheTab();
        waitFor(() -> visibility(R.id.immediate_check_button) == View.VISIBLE);
        assertEquals("尚未进行认证", ((TextView) tab.getView().findViewById(R.id.connect_tips)).getText().toString());
        assertEquals(WifiPortalWebView.class.getName(), click(R.id.immediate_check_button));

        server.setPortal(false);
        WifiPortalWebView portal = Robolectric.setupActivity(WifiPortalWebView.class);
        // Back is sent through onKeyDown, the path the web view handles, rather than
        // onBackPressed.
        portal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(portal.isFinishing());
        waitFor(() -> "已经进行认证".equals(((TextView) tab.getView().findViewById(R.id.connect_tips)).getText().toString()));
        assertEquals(View.INVISIBLE, visibility(R.id.immediate_check_button));
        android.support.v7.app.AlertDialog connected = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("可以正常上网啦", ((TextView) connected.findViewById(android.R.id.message)).getText().toString());
        connected.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.mViewPager.getCurrentItem());
    }

    /**
     * Sends the intent app-wide and runs the main looper so the tab's registered receivers have
     * handled it before asserting.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a NETWORK_STATE_CHANGED_ACTION intent whose NetworkInfo has a detailed state that
     * agrees with state: CONNECTED and CONNECTING map to their own, any other state to
     * DISCONNECTED.
     */
    private static Intent networkState(NetworkInfo.State state) {
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : state == NetworkInfo.State.CONNECTING ? NetworkInfo.DetailedState.CONNECTING : NetworkInfo.DetailedState.DISCONNECTED;
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(detail, 1, 0, true, state));
    }

    @Test
    public void wifiBroadcastsChangeTheTabAndAWrongPasswordIsForgotten() throws Exception {
        showTheTab();
        assertEquals("未连接", state());

        broadcast(networkState(NetworkInfo.State.CONNECTING));
        // The fixture is switched to office between the two broadcasts, so the CONNECTED one finds
        // a real connection to report and record in the app's BSSID list.
        connectedToOffice();
        broadcast(networkState(NetworkInfo.State.CONNECTED));
        assertEquals("已连接至公司前台", state());
        assertTrue(app.getBSSIDList().contains("02:00:00:00:00:02"));

        // Going offline before the DISCONNECTED broadcast makes the tab report a failed
        // connection.
        online(false);
        broadcast(networkState(NetworkInfo.State.DISCONNECTED));
        assertEquals("连接失败", state());

        manager().setWifiEnabled(false);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals("WiFi未开启", state());
        assertEquals(View.VISIBLE, visibility(R.id.open_wifi_setting_panel));
        ListView all = list(WifiBaseFragment.class);
        // With WiFi disabled the full list is emptied, and enabling alone does not refill it; only
        // the scan-results broadcast brings the four networks back.
        assertEquals(0, all.getAdapter().getCount());
        manager().setWifiEnabled(true);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertEquals(View.INVISIBLE, visibility(R.id.open_wifi_setting_panel));
        broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(4, all.getAdapter().getCount());

        // Saves cafe with a wrong WPA2 password, then an authentication error from the supplicant
        // must raise the wrong-password toast and delete cafe's configuration.
        app.getWifiAdmin().enableNetwork("cafe", "wrong", "[WPA2-PSK-CCMP][ESS]");
        broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
        for (WifiConfiguration config : manager().getConfiguredNetworks()) {
            assertTrue("the refused network is forgotten", !"\"cafe\"".equals(config.SSID));
        }
    }

}
