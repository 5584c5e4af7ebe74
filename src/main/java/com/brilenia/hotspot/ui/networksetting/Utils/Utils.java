/*
 * Connectivity helpers that check whether Wi-Fi is connected and pick out the portal operator's
 * networks from the scan results.
 */
package com.brilenia.hotspot.ui.networksetting.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null, for example on a device without Wi-Fi, and that counts
        // as not connected.
        return info != null && info.isConnected();
    }

    /**
     * The portal operator's hotspots among the scan results (i-hangzhou, i-zheli, WASU, wasu).
     */
    public static List<ScanResult> getWasuList(List<ScanResult> results) {
        List<ScanResult> wasuList = new ArrayList<ScanResult>();
        for (ScanResult result : results) {
            String ssid = result.SSID;
            // contains is case-sensitive, so an SSID such as "Wasu-free" matches none of the four.
            // Results with a null SSID are skipped, and the input order is kept.
            if (ssid != null && (ssid.contains("i-hangzhou") || ssid.contains("i-zheli")
                    || ssid.contains("WASU") || ssid.contains("wasu"))) {
                wasuList.add(result);
            }
        }
        return wasuList;
    }
}
