/*
 * Static helpers with no shared state: reading the Wi-Fi MAC address from the current connection
 * info with a fixed fallback string, returning the build serial, turning a packed int into a
 * dotted IPv4 string, and probing a plain HTTP page to judge whether the network first asks for a
 * login. The probe blocks on network I/O for up to two 10-second timeouts, so it belongs off the
 * UI thread.
 */
package com.brilenia.hotspot.ui.networksetting.Utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.brilenia.hotspot.ui.networksetting.NetworkSettingsFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PortalHelper {


    public static final String TAG = PortalHelper.class.getSimpleName();

    /**
     * Returns the fallback when there is no Wi-Fi service, no connection info, an empty address or
     * an exception; otherwise it returns the address in lower case, so "AA:BB:CC:00:11:22" becomes
     * "aa:bb:cc:00:11:22".
     */
    public static String getMac(Context context) {
        String mac = "000000000000";
        try {
            WifiInfo info;
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            info = (wifi == null ? null : wifi.getConnectionInfo());
            if (null != info) {
                if (!TextUtils.isEmpty(info.getMacAddress()))
                    mac = info.getMacAddress().replace("  ", "");
                else
                    return mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mac;
        }
        mac = mac.toLowerCase();
        return mac;
    }

    public static String getSN() {
        return Build.SERIAL;
    }


    /**
     * Prints the lowest byte first, so 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF after each
     * shift drops the sign bits that >> copies in when the top byte is 128 or more.
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 检测当前网络是否要求登录
     */
    public static boolean isWifiSetPortal(NetworkSettingsFragment mFragment) {
        boolean isWifiSet = false;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("http://www.baidu.com");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx answer reaches the code below instead of being
            // replaced by the redirected page.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            // Reading the status sends the request. An IOException from here on leaves the result
            // false. A 4xx or 5xx answer has only the error stream, which is not read.
            int responseCode = urlConnection.getResponseCode();
            InputStream in = new BufferedInputStream(responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? urlConnection.getErrorStream() : urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            // The result is true for a 3xx code. For 200 it is true only when the body holds the
            // script redirect marker. Any other code, such as 204, 404 or 500, also gives true.
            if (String.valueOf(responseCode).startsWith("3")) {
                //说明有跳转，不用解析数据知道是需要登录
                isWifiSet = true;

            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                //需要解析数据,查看data里面是否有self.location.href
                StringBuffer result = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                if (result.toString().contains("self.location.href")) {
                    isWifiSet = true;
                } else {
                    isWifiSet = false;
                }
            } else {
                isWifiSet = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection on success, on an error code and on
            // an IOException.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return isWifiSet;
    }


}
