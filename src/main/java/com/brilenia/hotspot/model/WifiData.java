/*
 * Holds one Wi-Fi access point as the app sees it: name, hardware address, capability string,
 * signal level, a catalog id and a selection flag. Platform scan results are turned into these
 * objects by fromScanResult, and afterwards only the catalog id and the selection flag can be
 * changed.
 */
package com.brilenia.hotspot.model;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiData{
	private String SSID;
	private String BSSID;
	private String capacities;
	private int level;
	/**
	 * -1 matches WIFI_CATALOG_NOTAVAILABLE, which is also the value the four-argument constructor
	 * passes.
	 */
	private int catalogId = -1;
	private boolean selected = false;

	public static final int WIFI_CATALOG_HOME = 0;
	public static final int WIFI_CATALOG_WORK = 1;
	public static final int WIFI_CATALOG_AVAILABLE = 2;
	public static final int WIFI_CATALOG_NOTAVAILABLE = -1;

	public WifiData(String SSID, String BSSID, String capacities, int level, int id) {
		this.SSID = SSID;
		this.BSSID = BSSID;
		this.capacities = capacities;
		this.level = level;
		this.catalogId = id;
	}

	public WifiData(String SSID, String BSSID, String capacities, int level) {
		this(SSID, BSSID, capacities, level, -1);
	}

	public String getSsid() {
		return SSID;
	}

	public String getBssid() {
		return BSSID;
	}

	public String getCapacities() {
		return capacities;
	}

	public int getLevel() {
		return level;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return this.selected;
	}

	public void setCatalogId(int id) {
		this.catalogId = id;
	}

	public int getCatalogId() {
		return this.catalogId;
	}
	
	public static List<WifiData> fromScanResult(List<ScanResult> srs) {
		List<WifiData> wifiDatas = new ArrayList<WifiData>();
		for (ScanResult sr : srs) {
			// Entries whose SSID is null or empty are dropped, so the returned list can be shorter
			// than srs; the order of the rest is kept.
			if (!TextUtils.isEmpty(sr.SSID)) {
				WifiData wd = new WifiData(sr.SSID, sr.BSSID, sr.capabilities, sr.level);
				wifiDatas.add(wd);
			}
		}
		return wifiDatas;
	}
}
