/*
 * Robolectric tests put WifiSpotFragment and ConnectingNetworkFragment in a plain FragmentActivity
 * and drive them against networks faked by WifiFixture. Each test sets the networks in range with
 * inRange before show(). show() commits the fragment synchronously and idles the main looper, so
 * the fragment's views are filled when the assertions run. The list tests follow the Wi-Fi switch
 * and scan broadcasts, and the search tests go through the connect and no-Wi-Fi dialogs.
 */
package com.brilenia.hotspot.ui.networksetting;

import static com.brilenia.hotspot.WifiFixture.inRange;
import static com.brilenia.hotspot.WifiFixture.manager;
import static com.brilenia.hotspot.WifiFixture.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.WifiFixture;
import com.brilenia.hotspot.baidumap.BaiduMapActivity;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.model.WifiListAdapter;
import com.brilenia.hotspot.service.WifiNotifyService;
import com.brilenia.hotspot.ui.AppStartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiFragmentsTest {

    private FragmentActivity host;

    @Before
    public void wifi() throws Exception {
        // Resets the fixture before each test, ahead of the inRange call that sets up that test's
        // scan.
        WifiFixture.forgetSingletons();
    }

    private View show(Fragment fragment) {
        host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow, followed by an idle, means getView() below returns a view that is already
        // populated rather than null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private int switchIcon(View root) {
        // Returns the drawable resource id behind the switch icon, so on and off states compare as
        // R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(R.id.btn_wifiswitch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(shadows = AppStartTest.PlatformForeground.class)
    public void theHotspotListShowsTheScanAndItsSwitchTurnsWifiOffAndOn() {
        // One open network at -45 dBm and one WPA2 network at -75 dBm; row 1 being "home" shows
        // this list keeps that order.
        inRange(network("i-hangzhou", "00:11:22:33:44:55", "[ESS]", -45),
                network("home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -75));
        View root = show(new WifiSpotFragment());
        ListView list = (ListView) root.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("home", ((TextView) row.findViewById(R.id.ssid)).getText().toString());
        // The secured network at -75 dBm gets the lock icon at signal level 2.
        assertEquals(R.drawable.ic_wifi_lock_signal_2,
                shadowOf(((ImageView) row.findViewById(R.id.signal)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_wifi_state_on_en, switchIcon(root));

        root.findViewById(R.id.btn_wifiswitch).performClick();
        assertFalse(manager().isWifiEnabled());
        // Turning Wi-Fi off empties the list at once, with no scan broadcast needed.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(R.drawable.ic_wifi_state_off_en, switchIcon(root));
        // The service is created before Wi-Fi comes back on, so its receiver exists when the scan
        // broadcast below is sent.
        Robolectric.buildService(WifiNotifyService.class).create();
        root.findViewById(R.id.btn_wifiswitch).performClick();
        assertTrue(manager().isWifiEnabled());
        assertEquals(R.drawable.ic_wifi_state_on_en, switchIcon(root));
        host.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The refill only happens after the broadcast and an idle, per the message through
        // WifiNotifyService.
        assertEquals("the service hands on the scan", 2, list.getAdapter().getCount());
        List<WifiData> scan = MyApplication.getInstance().getWifiAdmin().getScanResult();
        WifiListAdapter own = new WifiListAdapter(host, scan);
        // Passing the adapter its own list must not clear it; the count stays 2.
        own.setDataList(scan);
        assertEquals("a list refilled from itself keeps its networks", 2, own.getCount());

        root.findViewById(R.id.btn_wifimap).performClick();
        assertEquals(BaiduMapActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchingConnectsToThePickedNetworkWithItsPassword() {
        inRange(network("i-hangzhou", "00:11:22:33:44:55", "[ESS]", -45),
                network("home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -75));
        View root = show(new ConnectingNetworkFragment());
        ImageView searching = (ImageView) root.findViewById(R.id.iv_network_searching);
        // An animation is attached while no access point is connected.
        assertNotNull("no access point yet, so it spins", searching.getAnimation());

        searching.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConnectWifiDialog);
        WifiSelectSpinner spinner = (WifiSelectSpinner) dialog.findViewById(R.id.wifi_spinner);
        // The spinner starts on the first network in the scan.
        assertEquals("the first network is picked", "i-hangzhou",
                ((TextView) spinner.findViewById(R.id.tv_content)).getText().toString());
        spinner.performClick();
        ListView choices = (ListView) shadowOf(host.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_wifi);
        // Position 1 in the popup list picks "home", the second network.
        choices.performItemClick(null, 1, 1);
        assertEquals("home", ((TextView) spinner.findViewById(R.id.tv_content)).getText().toString());
        ((TextView) dialog.findViewById(R.id.et_password)).setText("secret12");
        dialog.findViewById(R.id.btn_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        WifiConfiguration saved = manager().getConfiguredNetworks().get(0);
        assertEquals("\"home\"", saved.SSID);
        // Both SSID and key are stored wrapped in double quotes, as WifiConfiguration expects.
        assertEquals("\"secret12\"", saved.preSharedKey);
        // The network that was enabled last is the one just saved, so the connect button both
        // saves and enables it.
        assertEquals(saved.networkId, shadowOf(manager()).getLastEnabledNetwork().first.intValue());
        assertNull("the icon rests", searching.getAnimation());
    }

    @Test
    public void searchingWithNothingInRangeSaysSo() {
        // With nothing in range, the search click opens NoWifiDialog rather than
        // ConnectWifiDialog.
        inRange();
        View root = show(new ConnectingNetworkFragment());
        root.findViewById(R.id.iv_network_searching).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoWifiDialog);
        assertTrue(dialog.isShowing());
    }
}
