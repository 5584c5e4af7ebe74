/*
 * Listens for Wi-Fi broadcasts and turns them into calls on the NetworkSettingsFragment it was
 * built with, and into EventBus events. Adapter on/off changes and connection state changes drive
 * the fragment's status views and list refreshes. Scan results refresh the list, and a supplicant
 * authentication error drops the network being configured and shows a wrong-password toast. Fields
 * persist between broadcasts: mLastState detects a CONNECTING-to-CONNECTED transition, isJudge
 * decides at the end of each onReceive whether state() writes the supplicant status text, and
 * connectCount with isLastConnectStateTag gates the reconnect attempt in testIhangzhou.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.ui.networksetting.Utils.PortalHelper;
import com.brilenia.hotspot.ui.networksetting.Utils.Utils;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.EventBusObjects;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WiFiStateReceiver extends BroadcastReceiver {

	public final static String TAG = WiFiStateReceiver.class.getSimpleName();
	WifiAdmin mWifiAdmin;
	/**
	 * Set true only when Wi-Fi is reported disabled and never cleared here, so testIhangzhou
	 * re-adds a saved network only after Wi-Fi has been switched off at least once during this
	 * receiver's life.
	 */
	private boolean isLastConnectStateTag = false;
	/**
	 * Starts true and keeps its value across broadcasts, so scan and supplicant broadcasts also
	 * end in state() unless an earlier broadcast cleared it.
	 */
	private boolean isJudge = true;
	/**
	 * Reset to 0 when Wi-Fi is disabled; while it is 0, the next network state change with Wi-Fi
	 * enabled calls testIhangzhou once and raises it to 1.
	 */
	private int connectCount = 0;
	NetworkSettingsFragment mFragment;

	/**
	 * Starts as CONNECTED rather than CONNECTING, so a CONNECTED broadcast arriving right after
	 * registration is not treated as a fresh connection.
	 */
	private NetworkInfo.State mLastState = State.CONNECTED;
	private NetworkInfo.State mState1 = State.DISCONNECTED;
	private NetworkInfo.State mState2 = State.DISCONNECTED;

	public WiFiStateReceiver(NetworkSettingsFragment context) {
		mFragment = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		// Fetched on every broadcast because testIhangzhou and state() read it from this field.
		mWifiAdmin = MyApplication.getInstance().getWifiAdmin();

		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) // wifi打开与否
		{
			// A missing extra yields 0, which equals WIFI_STATE_DISABLING, so it only reaches the
			// logging branch.
			final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Log.v(TAG, "wifiState = " + wifiState);

			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				if (Config.DEBUG_ENABLED)
					Log.v(TAG, "Wi-Fi已禁用");
				mFragment.stateWifiOff();
				connectCount = 0;
				isLastConnectStateTag = true;
				isJudge = false;
				mFragment.refreshList(false);
			} else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
				if (Config.DEBUG_ENABLED)
					Log.v(TAG, "Wi-Fi正在禁用");
			} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
				if (Config.DEBUG_ENABLED)
					Log.v(TAG, "Wi-Fi已启用");
				mFragment.showWifiView();
				isJudge = false;
			} else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
				if (Config.DEBUG_ENABLED)
					Log.v(TAG, "Wi-Fi正在启用");
				mFragment.stateWifiOpenIng();
			}
		} else if (action.equals(
				WifiManager.NETWORK_STATE_CHANGED_ACTION)) // wifi连接与否
		{
			// Assumes state() should run, unless the connected, disconnected or Wi-Fi-off cases
			// below clear the flag.
			isJudge = true;
			if (mWifiAdmin.isWifiEnabled()) {
                // 监听网络连接的改变，和刷新
				if (mFragment != null) {
					final NetworkInfo mNI = (NetworkInfo) intent
					        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					// Only a change from CONNECTING counts as a new connection; a repeated
					// CONNECTED broadcast matches no branch and leaves isJudge true.
					if (mNI.getState().equals(State.CONNECTED) && mLastState.equals(State.CONNECTING)) {
						if (Config.DEBUG_ENABLED)
							Log.v(TAG, "网络已经连接");
						isJudge = false;
						mFragment.stateWifiConnect();
						// Keeps the previous state (CONNECTING in this branch) for the worker
						// thread to compare with the state this broadcast reported.
						mState1 = mLastState;
						// The portal check runs on a new thread and reports back only by posting
						// NeedPortal or NetWorkNormal on EventBus, each naming this class as
						// sender and the fragment's class as receiver.
						new Thread(){
							@Override
							public void run() {
								Log.v(TAG, "开始调用PortalHelper.isWifiSetPortal");
								if(PortalHelper.isWifiSetPortal(mFragment)){
									Log.v(TAG, "存在Portal验证");
									Log.v(TAG, "WiFiStateReceiver发布EventBusObjects.NeedPortal事件给NetworkSettingsFragment");
									EventBus.getDefault().post(new EventBusObjects.NeedPortal(WiFiStateReceiver.class.getName(),mFragment.getClass().getName()));
								}else{
									Log.v(TAG, "不存在Portal验证, mState1="+mState1+", current="+mNI.getState());
									if (mState1 != mNI.getState()){
										Log.v(TAG, "WiFiStateReceiver发布EventBusObjects.NetWorkNormal事件给NetworkSettingsFragment");
										EventBus.getDefault().post(new EventBusObjects.NetWorkNormal(WiFiStateReceiver.class.getName(),mFragment.getClass().getName()));
									}
								}
							}
						}.start();
					} else if (mNI.getState().equals(State.DISCONNECTED)) {
						if (Config.DEBUG_ENABLED)
							Log.v(TAG, "网络已经断开");
						isJudge = false;
						mFragment.isConnectStateJudge();
						mFragment.refreshList(true);
					} else if (mNI.getState().equals(State.CONNECTING)) {
						if (Config.DEBUG_ENABLED)
							Log.v(TAG, "网络正在连接");
						mFragment.stateWifiIng();
						mFragment.refreshList(true);
					} else if (mNI.getState().equals(State.DISCONNECTING)) {
						if (Config.DEBUG_ENABLED)
							Log.v(TAG, "网络正在断开");
					}
					mLastState = mNI.getState();
					Log.v(TAG, "mLastState "+mNI.getState());
				}
				if (connectCount == 0) {
					testIhangzhou();
					connectCount++;
				}
			} else {
				isJudge = false;
			}
		}
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {// 扫描结束
			mFragment.refreshList(true);
			}
		if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			// The -1 default keeps broadcasts without the error extra from matching
			// ERROR_AUTHENTICATING.
			int error = intent.getIntExtra(
					WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
			if (error == WifiManager.ERROR_AUTHENTICATING) {
				Log.v(TAG, "Wi-Fi认证错误");
				WifiAdmin.removeConfiguringNetwork();
				Toast.makeText(
                        MyApplication.getInstance().getApplicationContext(),
                        "密码错误，请重试", Toast.LENGTH_LONG)
                        .show();
			}
		}
        if (isJudge) {
            state();
        }
	}

	/**
	 * 选出信号最强的Wasu热点，若已有保存的配置则重新连接
	 */
	public void testIhangzhou() {
		if (mWifiAdmin.isWifiEnabled()) {
			mWifiAdmin.startScan();
			List<ScanResult> iList = Utils.getWasuList(mWifiAdmin
					.getWifiList());
			// When Utils.getWasuList returns nothing, no reconnect is attempted.
			if (iList.size() > 0) {
				ScanResult wifiHot = iList.get(0);
				if (iList.size() > 1) {
					// Keeps the entry whose level is closest to zero, the strongest in dBm, and >=
					// lets a later entry win ties. For levels -70, -50, -60: it starts at -70, -50
					// replaces it since 70 >= 50, and -60 does not since 50 < 60.
					for (int i = 1; i < iList.size(); i++) {
						if (Math.abs(wifiHot.level) >= Math.abs(iList.get(i).level)) {
							wifiHot = iList.get(i);
						}
					}
				}
				WifiConfiguration wifiConfigi = mWifiAdmin.isExsits(wifiHot.SSID);
				// Re-adds the network only if a saved configuration for that SSID exists and Wi-Fi
				// was disabled earlier.
				if (wifiConfigi != null && isLastConnectStateTag) {
					mWifiAdmin.addNetWork(wifiConfigi);
				}
			}
		}
	}

	/***
	 * 根据当前Supplicant状态更新界面上的WiFi状态文字
	 *
	 */
	public void state() {
		WifiInfo mWifiInfo = mWifiAdmin.getWifiInfo();
		SupplicantState mSState = mWifiInfo.getSupplicantState();
		String mstate;
		// AUTHENTICATING is matched by its name string. ASSOCIATED, ASSOCIATING and both handshake
		// states share one "connecting" text, DISCONNECTED and INACTIVE share "disconnected", and
		// any state not listed falls back to "unkown".
		if (mSState == SupplicantState.ASSOCIATED) {
			mstate = "正在连接...";
		} else if (mSState.toString().equals("AUTHENTICATING")) {
			mstate = "正在验证";
		} else if (mSState == SupplicantState.ASSOCIATING) {
			mstate = "正在连接...";
		} else if (mSState == SupplicantState.COMPLETED) {
			mstate = "正在获取ip地址";
		} else if (mSState == SupplicantState.DISCONNECTED) {
			mstate = "已断开";
		} else if (mSState == SupplicantState.DORMANT) {
			mstate = "暂停活动";
		} else if (mSState == SupplicantState.FOUR_WAY_HANDSHAKE) {
			mstate = "正在连接...";
		} else if (mSState == SupplicantState.GROUP_HANDSHAKE) {
			mstate = "正在连接...";
		} else if (mSState == SupplicantState.INACTIVE) {
			mstate = "已断开";
		} else if (mSState == SupplicantState.INVALID) {
			mstate = "无效";
		} else if (mSState == SupplicantState.SCANNING) {
			mstate = "正在扫描...";
		} else if (mSState == SupplicantState.UNINITIALIZED) {
			mstate = "未初始化";
		} else {
			mstate = "unkown";
		}
		mFragment.setWifiState(mstate);
	}

}
