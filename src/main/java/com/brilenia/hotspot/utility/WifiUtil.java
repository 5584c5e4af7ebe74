package com.brilenia.hotspot.utility;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;

public class WifiUtil {

    private static String TAG = "Utils";

    /**
     * Levels are checked as dBm ranges with inclusive upper bounds: 0 to -50, -51 to -70, -71 to
     * -80 and -81 to -100. Any positive value or one below -100 gets the block icon. For example,
     * -65 falls in the second range and maps to signal_3.
     */
    public static int getSignalImageId(int level) {
        int levelResId;
        if (level <= 0 && level >= -50) {
            levelResId = R.drawable.ic_wifi_lock_signal_4;
        } else if (level < -50 && level >= -70) {
            levelResId = R.drawable.ic_wifi_lock_signal_3;
        } else if (level < -70 && level >= -80) {
            levelResId = R.drawable.ic_wifi_lock_signal_2;
        } else if (level < -80 && level >= -100) {
            levelResId = R.drawable.ic_wifi_lock_signal_1;
        } else {
            levelResId = R.drawable.ic_wifi_block_signal_1;
        }
        return levelResId;
    }

    public static String getMacAddress(){
        WifiManager wifi = (WifiManager)MyApplication.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The address is lower-cased so callers compare it in a single case.
        return (info == null) ? null : info.getMacAddress().toLowerCase();
    }
    public static String getIpAddress(){
        WifiManager wifi = (WifiManager)MyApplication.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The platform returns the address packed in an int, which intToIp unpacks.
        return (info == null) ? "0.0.0.0" : intToIp(info.getIpAddress()).toLowerCase();
    }

    /**
     * wifi SSID
     */
    public static String getSsid() {
        WifiManager wm = (WifiManager) MyApplication
                .getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo ifo = wm.getConnectionInfo();
        // Every double-quote character is removed, which strips the quotes the platform may wrap
        // around the SSID.
        return (ifo == null) ? null : ifo.getSSID().replace("\"", "");
    }

    /**
     * get wifi BSSID
     */
    public static String getBSSID() {
        WifiManager wm = (WifiManager) MyApplication
                .getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo ifo = wm.getConnectionInfo();
        return (ifo == null) ? null : ifo.getBSSID();
    }

    private static String intToIp(int i) {
        // The lowest byte is the first octet, so 0x0101A8C0 becomes 192.168.1.1. The final mask
        // also clears sign-extension bits when the int is negative.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
}
