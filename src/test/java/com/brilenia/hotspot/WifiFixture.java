package com.brilenia.hotspot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Robolectric's Wi-Fi with the networks in range and the connection that a test gives it.
 */
public final class WifiFixture {

    public static WifiManager manager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * WifiAdmin and the default EventBus are process-wide singletons, but each test has an
     * application of its own: a WifiAdmin of an earlier test holds that test's WifiManager, and
     * its screens stay subscribed.
     */
    public static void forgetSingletons() throws Exception {
        Field instance = WifiAdmin.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    public static ScanResult network(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    public static void inRange(ScanResult... results) {
        manager().setWifiEnabled(true);
        shadowOf(manager()).setScanResults(Arrays.asList(results));
    }

    /** Connected to ssid/bssid with the given address (first octet in the low byte) and saved network id. */
    public static WifiInfo connect(String ssid, String bssid, int ip, int networkId) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)}));
        shadowOf(info).setNetworkId(networkId);
        shadowOf(info).setRssi(-55);
        shadowOf(manager()).setConnectionInfo(info);
        return info;
    }

    /** Whether the system reports the Wi-Fi network connected. */
    public static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** An IPv4 address as WifiInfo and DhcpInfo hold it. */
    public static int ip(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }
}
