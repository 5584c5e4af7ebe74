/*
 * Shows scan results in a WifiAdapter list and turns a tap into a connect action or a dialog,
 * chosen by the network's security and current connection state. WifiRefresh events re-read the
 * scan results and filter them by mType through customWifiList. The adapter's Wasu prefix and
 * macs.db checks are reused for the SAFE filter.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.WifiCatalog;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.EventbusFragment;
import com.brilenia.hotspot.ui.networksetting.Utils.PortalHelper;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiConnDialog;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiStatusDialog;
import com.brilenia.hotspot.utility.EventBusObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiBaseFragment extends EventbusFragment {
	
    public static final String TAG = WifiBaseFragment.class.getSimpleName();
	/**
	 * Filter modes read by customWifiList: SAFE keeps rows that pass both Wasu checks, ALL keeps
	 * every scan result, and SAVE keeps rows whose BSSID is in the application's BSSID list.
	 */
	public enum WIFITYP {
		SAFE, ALL, SAVE
	}

	Activity mActivity;
	ListView mWifiList;
	WifiAdmin mWifiAdmin;
	
	List<WifiData> mScanResults;
	WifiAdapter mAdapter;
	ImageView mWifiNo;

	WIFITYP mType = WIFITYP.ALL;
	
	private WifiData clickScanResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View convertView = inflater.inflate(R.layout.fragment_wificatalog_base,
				container, false);

		initView(convertView);
		
		setType(WIFITYP.ALL);
		
		return convertView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the adapter's catalog cache, so owner labels edited in another screen appear
		// when this one returns.
		mAdapter.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initView(View mParent) {
		mWifiNo = (ImageView) mParent.findViewById(R.id.wifi_no_img);
		mActivity = getActivity();
		mWifiList = (ListView) mParent.findViewById(R.id.wifi_list);
		// 获取Wifi管理对象
		mWifiAdmin = MyApplication.getInstance().getWifiAdmin();
		// 获取WIFI信息
		mScanResults = mWifiAdmin.getScanResult();
		// The adapter sorts mScanResults in place, so this field is in SSID order afterwards.
		mAdapter = new WifiAdapter(getActivity(), mScanResults);
		mAdapter.setParams(mWifiAdmin);
		mWifiList.setAdapter(mAdapter);
		mWifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				clickScanResult = mAdapter.getClickedWifiData(position);
				judgeConnect();
			}
		});
	}
	
	/**
	 * Later checks override earlier ones. For example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" sets WPA,
	 * then WPA2, then WPA/WPA2; a string containing EAP ends as EAP whatever came before. An empty
	 * result means no listed scheme matched, and the network takes the open path.
	 */
	public void judgeConnect() {
		String description = "";
		String descriptionOri = clickScanResult.getCapacities();
		if (descriptionOri.toUpperCase().contains("WPA-PSK")) {
			description = "WPA";
		}
		if (descriptionOri.toUpperCase().contains("WPA2-PSK")) {
			description = "WPA2";
		}
		if (descriptionOri.toUpperCase().contains("WPA-PSK")
				&& descriptionOri.toUpperCase().contains("WPA2-PSK")) {
			description = "WPA/WPA2";
		}
		if (descriptionOri.toUpperCase().contains("WEP")) {
			description = "WEP";
		}
		if (descriptionOri.toUpperCase().contains("EAP")) {
			description = "EAP";
		}

		if (description.equals("")) {
			isConnectSelf(clickScanResult);
		} else {
			isConnect(clickScanResult);
		}
	}
	private void isConnectSelf(WifiData scanResult) {
		WifiStatusDialog mStatusDialog;
		if (mWifiAdmin.isConnect(scanResult)) {
			if (PortalHelper.intToIp(mWifiAdmin.getIpAddress()).equals("0.0.0.0")) {
				mWifiAdmin.connectSpecificAP(scanResult);
			} else {
				mStatusDialog = new WifiStatusDialog(mActivity, R.style.PopDialog,
						scanResult, mAdapter);
				mStatusDialog.show();
			}
		} else {
			mWifiAdmin.connectSpecificAP(scanResult);
		}

	}

	private void isConnect(final WifiData myScanResult) {
		WifiConnDialog mDialog;
		WifiStatusDialog mStatusDialog;
		// 0 means connected with an IP and shows the status dialog; 2 means a saved configuration
		// was re-added and no dialog opens; 1 means nothing is saved and WifiConnDialog opens.
		int code = 0;
		if (mWifiAdmin.isConnect(myScanResult)
				&& !PortalHelper.intToIp(mWifiAdmin.getIpAddress()).equals("0.0.0.0")) {
			code = 0;
		} else {
			WifiConfiguration tempConfig = mWifiAdmin.isExsits(myScanResult
					.getSsid());
			if (tempConfig != null) {
				mWifiAdmin.addNetWork(tempConfig);
				code= 2;
			}else {
				code = 1;
			}
		}
		Log.v(TAG, "isConnect, code = "+code);
		if (code == 0) {
			mStatusDialog = new WifiStatusDialog(mActivity,
					R.style.PopDialog, myScanResult, mAdapter);
			mStatusDialog.show();
		} else if (code == 1) {
			mDialog = new WifiConnDialog(mActivity, R.style.PopDialog,
					myScanResult, null);
			mDialog.show();
		}
	}
	public void onEventMainThread(EventBusObjects.BaseObject command) {
		if (command instanceof EventBusObjects.WifiRefresh) {
			boolean isWifiOn = false;
			String isSatus = command.receiver;

			// The event carries Wi-Fi state as a string in receiver; only "true", in any case,
			// counts as on.
			if ("true".equalsIgnoreCase(isSatus)) {
				isWifiOn = true;
			} else {
				isWifiOn = false;
			}
			mWifiNo.setVisibility(isWifiOn ? View.GONE : View.VISIBLE);

			if (isWifiOn) {
				WifiAdmin mWifiAdmin = WifiAdmin.getInstance(getActivity());
				mScanResults = mWifiAdmin.getScanResult();
				customWifiList(mType);
			} else {
				// A null list makes the adapter clear its rows, leaving only the no-Wi-Fi image.
				mAdapter.updateData(null);
			}
		}
	}
	/**
	 * Does nothing while Wi-Fi is disabled. Otherwise it replaces mScanResults with the filtered
	 * list, so a later call filters that narrowed list until a WifiRefresh event reloads the scan
	 * results.
	 */
	public void customWifiList(WIFITYP type) {
		if (mWifiAdmin.isWifiEnabled()) {
			List<WifiData> scanResults = new ArrayList<WifiData>();

			switch (type) {
			// 安全WiFi
			case SAFE:
				for (WifiData result : mScanResults) {
					String wifi_SSID = result.getSsid();
					String wifi_BSSID = result.getBssid();
					if (mAdapter.mayBeWasuWifi(wifi_SSID))
						if (mAdapter.isInWasuMacsDB(wifi_BSSID))
							scanResults.add(result);
					
				}
				break;
			case ALL:
				scanResults = mScanResults;
				break;
			case SAVE:
				List<String> bssidList = MyApplication.getInstance().getBSSIDList();
				for (WifiData result : mScanResults) {
					String bssid = result.getBssid();
					if(bssidList.contains(bssid)){
						scanResults.add(result);
					}
				}
				break;
			default:
				break;
			}

			mScanResults = scanResults;
			mAdapter.updateData(scanResults);
		}
	}
	
	public void setType(WIFITYP type){
		mType = type;
	}
	

	/**
	 * Builds one row per catalog entry, in the order loadAll returns them. A scan result with the
	 * same SSID is used when present (the last scan with that SSID wins in the map). Otherwise a
	 * placeholder is used, with null BSSID and capabilities, level -1 and the catalog's owner id.
	 */
	private List<WifiData> getWifiCatlog() { 
		List<WifiData> wifiList = new ArrayList<WifiData>();
		HashMap<String,WifiData> wifiHashMap = new HashMap<String, WifiData>();
		
		for (WifiData mResult : mScanResults) {
			wifiHashMap.put(mResult.getSsid(), mResult);
		}
		
		List<WifiCatalog> wifiCatalogList = MyApplication.getInstance().getDaoSession().getWifiCatalogDao().loadAll();
		for (WifiCatalog wifiCatalog : wifiCatalogList){
			WifiData wifiData;
			String ssid = wifiCatalog.getSsid();
			int owner_id = (int) wifiCatalog.getOwner_id();
			if(wifiHashMap.containsKey(ssid))
			{
				wifiData = wifiHashMap.get(ssid);
			}else
			{
				//创建空的WifiData
				wifiData = new WifiData(ssid, null, null, -1,owner_id);
			}
			wifiList.add(wifiData);
		}
		return wifiList;
	}

}
