package com.brilenia.hotspot.ui.networksetting.Utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brilenia.hotspot.model.WifiData;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps WifiManager: Wi-Fi on and off, scans, the current connection and the saved networks.
 */
public class WifiAdmin {

	public enum PROXY_SETTING {
		PROXY_NO
	}

	private static WifiAdmin sInstance;
	// The network last added or enabled, removed again when its password is refused.
	private static int sConfiguringNetId = -1;

	private WifiManager mWifiManager;

	private WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized WifiAdmin getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WifiAdmin(context);
		}
		return sInstance;
	}

	public void openWifi() {
		enableWifi(true);
	}

	public void closeWifi() {
		enableWifi(false);
	}

	public void enableWifi(boolean enable) {
		if (mWifiManager.isWifiEnabled() != enable) {
			mWifiManager.setWifiEnabled(enable);
		}
	}

	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		List<ScanResult> results = mWifiManager.getScanResults();
		return results == null ? new ArrayList<ScanResult>() : results;
	}

	/**
	 * A new list on each call, so callers may sort it or remove from it.
	 */
	public List<WifiData> getScanResult() {
		return WifiData.fromScanResult(getWifiList());
	}

	public WifiInfo getWifiInfo() {
		return mWifiManager.getConnectionInfo();
	}

	public int getConnNetId() {
		return getWifiInfo().getNetworkId();
	}

	/**
	 * The connected SSID without quotes.
	 */
	public String getSSID() {
		String ssid = getWifiInfo().getSSID();
		return ssid == null ? "" : ssid.replace("\"", "");
	}

	public String getBSSID() {
		return getWifiInfo().getBSSID();
	}

	public int getIpAddress() {
		return getWifiInfo().getIpAddress();
	}

	public boolean isConnect(WifiData wifiData) {
		return getSSID().equals(wifiData.getSsid());
	}

	/**
	 * The saved configuration of this SSID, or null.
	 */
	public WifiConfiguration isExsits(String ssid) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	 * Saves the configuration when it is new, then connects to it.
	 */
	public boolean addNetWork(WifiConfiguration config) {
		int netId = config.networkId == -1 ? mWifiManager.addNetwork(config) : config.networkId;
		sConfiguringNetId = netId;
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}

	/**
	 * Connects to an open network.
	 */
	public boolean connectSpecificAP(WifiData wifiData) {
		return enableNetwork(wifiData.getSsid(), null, "");
	}

	/**
	 * Connects with the password that the network's capabilities ask for (WPA, WEP or none),
	 * replacing an earlier saved configuration of the same SSID.
	 */
	public boolean enableNetwork(String ssid, String password, String capabilities) {
		WifiConfiguration old = isExsits(ssid);
		if (old != null) {
			mWifiManager.removeNetwork(old.networkId);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (capabilities.contains("WPA")) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else if (capabilities.contains("WEP")) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return addNetWork(config);
	}

	public static void removeConfiguringNetwork() {
		if (sInstance != null && sConfiguringNetId != -1) {
			sInstance.mWifiManager.removeNetwork(sConfiguringNetId);
			sConfiguringNetId = -1;
		}
	}
}
