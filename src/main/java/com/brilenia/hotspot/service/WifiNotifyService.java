/*
 * Long-running started service that listens for Wi-Fi state, connection, scan and minute-tick
 * broadcasts through one receiver, registered in onCreate and removed in onDestroy. Connection
 * events and scan lists are forwarded to EventBus subscribers. Scans are checked for SSIDs
 * containing listed substrings, with a two-minute throttle. Each tick compares the month's
 * recorded traffic against a stored plan size, with a 23-hour throttle. onCreate also starts
 * location handling and sets the application's current user.
 */
package com.brilenia.hotspot.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.baidumap.BaiduLocation;
import com.brilenia.hotspot.dbhelper.Data;
import com.brilenia.hotspot.dbhelper.DataDao;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.MonthMealSettingsActivity;
import com.brilenia.hotspot.ui.networksetting.Utils.TrafficHelper;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.ui.networksetting.WifiMealSettings;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WifiNotifyService extends Service {
	private final String TAG = WifiNotifyService.class.getSimpleName();
	static int WIFINOTITYID = 1000;
	/**
	 * 1 * 60 * 1000 * 2 = 120,000 ms, which is two minutes between scan matches.
	 */
	static long  INTERVALTIME = 1 * 60 * 1000 * 2;
	/**
	 * 23 * 60 * 60 * 1000 = 82,800,000 ms, which is 23 hours.
	 */
	static long  DATAINTERVALTIME = 23 * 60 * 60 * 1000;

	NotificationManager mNotificationManager;
	/**
	 * Both timestamps start at 0, so the first comparison with the current time always exceeds its
	 * interval.
	 */
	long mLastNotifyTime;
	long mLastNotifyDataTime;
	WifiReceiver mWifiReceiver;
	WifiAdmin mWifiAdmin;
	SharedPreferences mPrefs;

	DataDao mDataDao;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mWifiAdmin = WifiAdmin.getInstance(this);
		registerWifiReceiver();
		Log.v(TAG, "在WifiNotifyService中调用BaiduLocation");
		BaiduLocation baiduLocation = new BaiduLocation();
		baiduLocation.onCreate(this);


		// An empty user table leaves the current user null; when there are several users, only the
		// first one loaded is used.
		List<User> userList = MyApplication.getInstance().getDaoSession().getUserDao().loadAll();
		User user = null;
		if (userList.size() > 0) {
			user = userList.get(0);
		}
		MyApplication.getInstance().setCurrentUser(user);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		mDataDao = MyApplication.getInstance().getDaoSession().getDataDao();

		startForeground(0, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mWifiReceiver);
	}
	
	public void registerWifiReceiver() {
		final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// The system sends this once a minute, and it drives the traffic check below.
		filter.addAction(Intent.ACTION_TIME_TICK);
        mWifiReceiver = new WifiReceiver();
        registerReceiver(mWifiReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
	private class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				Logger.t(TAG).d("WIFI状态变化");
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					Logger.t(TAG).d("WIFI网络连接断开");
				} else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
					Logger.t(TAG).d("连接到网络 " + connectedWifiInfo.getSSID());
					// The connected WifiInfo itself is posted as the event, so subscribers are
					// matched by that type.
					EventBus.getDefault().post(connectedWifiInfo);
				}
			} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// A missing extra is read as disabled.
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
				if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
					Logger.t(TAG).d("系统关闭WIFI");
				} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					Logger.t(TAG).d("系统开启WIFI");
				}
			} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				Logger.t(TAG).d("SCAN_RESULTS_AVAILABLE_ACTION");
				List<WifiData> results = mWifiAdmin.getScanResult();
				// The whole list is posted before any filtering, so subscribers see every named
				// network.
				EventBus.getDefault().post(results);
				for (WifiData result : results) {
					String ssid = result.getSsid();
					// Quotes are removed and whitespace trimmed before the substring test and the
					// comparison with the connected SSID.
					ssid = ssid.replace("\"", "").trim();
					if (ssid.contains("i-hangzhou") || ssid.contains("i-zheli")
							|| ssid.contains("WASU") || ssid.contains("wasu")) {
						boolean needNotify = true;
						long now = System.currentTimeMillis();
						if (now - mLastNotifyTime <= INTERVALTIME) {
							needNotify = false;
						}
						mWifiAdmin.getConnNetId();
						if (mWifiAdmin.getSSID().equals(ssid)) {
							needNotify = false;
						}

						// A match outside the two-minute window that is not the connected network
						// stamps the time and moves to the next result; any other match ends the
						// loop. For example, a second match right after a stamp sees now -
						// mLastNotifyTime <= 120,000 and breaks.
						if (needNotify) {
							mLastNotifyTime = System.currentTimeMillis();
							continue;
						}
						break;
					}
				}
			} else if (Intent.ACTION_TIME_TICK.equals(action)) {
				TrafficHelper.initData(context);
				long now = System.currentTimeMillis();

				boolean needNotify = true;
				if (now - mLastNotifyDataTime <= DATAINTERVALTIME) {
					needNotify = false;
				}

				if (needNotify) {
					List<Data> dataList = mDataDao.queryBuilder().where(
							DataDao.Properties.Time.between(TrafficHelper.getMonthBegin(), TrafficHelper.getMonthEnd())).list();
					long data = 0;
					if (dataList != null && dataList.size() > 0) {
						for (Data d : dataList) {
							data += d.getMobileData() + d.getWifiData();
						}
						// Integer division by 1024 twice, so 3,670,016 becomes 3; the sum stays 0
						// when no rows match.
						data = data / 1024 / 1024;
					}
					long mealData = mPrefs.getLong(MonthMealSettingsActivity.MEAL_DATA, 0);
					// The threshold defaults to 85 when no setting is stored, and the plan size
					// defaults to 0.
					int notifyValue = mPrefs.getInt(WifiMealSettings.PERCENT_VALUE, 85);
					// The float cast avoids integer division: data 870 and mealData 1000 give
					// 0.87, which times 100 is 87 and meets the default threshold of 85.
					float dataPercent = (data / (float)mealData);
					// notifyValue is a percentage, dataPercent a fraction
					if (mealData != 0 && dataPercent * 100 >= notifyValue) {
						// A plan size of 0 fails the first test, so the time is not stamped; once
						// it is stamped, the next check waits at least 23 hours.
						mLastNotifyDataTime = System.currentTimeMillis();
					}
				}
			}
		}
	}
}
