/*
 * Drives the Wi-Fi status screen: a header with connection text, a pager of three Wi-Fi pages, and
 * buttons for a safety test, a hotspot map, closing Wi-Fi and opening Wi-Fi. Status changes come
 * in through public state methods such as stateWifiIng, stateWifiConnect, showWifiView and
 * refreshList, and through EventBus events handled on the main thread. Each handler updates the
 * status text, the portal-authentication tips and the listener on the safety-test button. A
 * one-second timer feeds handlerAnim, which animates a dotted connecting text while isGo is true;
 * the settled states clear isGo. A broadcast receiver that is handed this fragment is registered
 * when the root view is first built and unregistered in onDestroy.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.baidumap.BaiduMapActivity;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;
import com.brilenia.hotspot.interfaces.ConnectFragmentHandler;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.EventbusFragment;
import com.brilenia.hotspot.ui.HomeActivity;
import com.brilenia.hotspot.ui.mine.AccountManageActivity;
import com.brilenia.hotspot.ui.mine.user.UserLoginActivity;
import com.brilenia.hotspot.ui.networksetting.Utils.PortalHelper;
import com.brilenia.hotspot.ui.networksetting.Utils.Utils;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.EventBusObjects;
import com.brilenia.hotspot.utility.MyPreferences;
import com.brilenia.hotspot.utility.ThumbnailHelper;
import com.brilenia.hotspot.utility.UrlHelper;
import com.zxing.activity.MipcaActivityCapture;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is itself the click listener for the header buttons. Swapping mSafeTestBtn between
 * this fragment and toast-only anonymous listeners is how the safety test is enabled or blocked.
 */
public class NetworkSettingsFragment extends EventbusFragment implements OnClickListener, ConnectFragmentHandler {
	public static final String TAG = NetworkSettingsFragment.class.getSimpleName();

	@Bind(R.id.center_wifi_ok)
	ImageView centerWifiOkImageView;

	/**
	 * Its visibility also acts as state. When it is VISIBLE, portal authentication is pending, and
	 * the safety-test listeners check this before acting.
	 */
	@Bind(R.id.immediate_check_button)
	Button immediateCheckButton;

	@Bind(R.id.circle_view) RelativeLayout mCircleView;
	@Bind(R.id.QRCode_btn) ImageView mQrBtn;
	@Bind(R.id.icon_touxiang) ImageView mPortraitImage;
	@Bind(R.id.indicator) TabPageIndicator mIndicator;
	@Bind(R.id.wifi_page) ViewPager mViewPager;
	@Bind(R.id.connect_state) TextView mConnectStateTextView;
	@Bind(R.id.connect_tips) TextView mConnectTipsTextView;
	@Bind(R.id.test_map_panel) FrameLayout testAndMapPanel;
	@Bind(R.id.safe_test_button) Button mSafeTestBtn;
	@Bind(R.id.hotspot_map_button) Button mHotspotMapBtn;
	@Bind(R.id.close_wifi_button) Button mCloseWifiBtn;

	@Bind(R.id.open_wifi_setting_panel) FrameLayout mOpenWifiSettingPanel;

	@Bind(R.id.open_wifi_setting_button) Button mOpenWifiSettingButton;

	List<Map<String, Object>> data;
	private SimpleAdapter mSimpleAdaper;

	/**
	 * Holds the dialog most recently returned by showWifiSettingDialog. A new dialog dismisses it
	 * first, and refreshList dismisses it once Wi-Fi is on.
	 */
	ModelDialog mWifiSettingDialog;

	/**
	 * Starts true and is cleared on the first wifiAnima call, and nothing sets it back. So only
	 * one repeating animation task is ever scheduled on the timer.
	 */
	private boolean isIng = true;
	/**
	 * Gates the animation: the timer task sends ticks and the handler changes text only while this
	 * is true. stateWifiIng and stateWifiOpenIng set it; the settled-state methods clear it,
	 * leaving the timer running but idle.
	 */
	private boolean isGo = true;
	/**
	 * Chooses the animation wording: true for connecting, with the network name when known, and
	 * false for the opening-Wi-Fi text.
	 */
	private boolean isConnectOrOpen = true;
	private Timer mWifiStateTimer;

	/**
	 * A no-argument Handler uses the looper of the thread that creates the fragment, normally the
	 * main thread. Ticks sent from the timer thread are therefore handled where views may be
	 * changed.
	 */
	private Handler handlerAnim = new Handler ()
	{
		// Cycles 1, 2, 3 across ticks. At 3 it resets to 0 and is incremented to 1, so the text
		// shows one, two, then three dots and repeats.
		int count = 0;

		@Override
		public void handleMessage (Message msg)
		{
			if (isGo)
			{
				// Each tick reinstalls a listener that only shows a toast while authentication is
				// pending, so the safety test stays blocked during connecting.
				mSafeTestBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(immediateCheckButton.getVisibility()==View.VISIBLE){
							Toast.makeText(getContext(),"请先完成认证", Toast.LENGTH_LONG).show();
						}
					}
				});
				mWifiAdmin.getConnNetId ();
				// Quotes are stripped from the SSID. If findCatalog returns an entry whose info[1]
				// is non-empty, that display name replaces the raw SSID. Example: raw "\"Cafe\""
				// becomes Cafe, and an entry with "Cafe Lounge" at index 1 shows Cafe Lounge
				// instead.
				String ssID = mWifiAdmin.getSSID().replace("\"", "").trim();
				String[] info = mAdapter.findCatalog(ssID);
				if (info != null && !TextUtils.isEmpty(info[1])) {
					ssID = info[1];
				}

				// A tick can arrive after the fragment is detached, when getActivity() returns
				// null. That tick is then dropped before any resources are read.
				if(getActivity()==null){
					return;
				}
				Resources res = getActivity().getResources();
				String str = "";
				if (isConnectOrOpen)
				{
					if (ssID != null && !mWifiAdmin.getSSID().equals("0x"))
					{

						str = ssID.replace("\"", "").trim() + res.getString(R.string.wifi_connecting);
					}
					else
					{
						str = res.getString(R.string.wifi_connecting);
					}

				}
				else
				{
					str = res.getString (R.string.wifi_open);
				}

				switch (msg.what)
				{
				// Only what == 1, the value the timer task sends, advances the dots; any other
				// message leaves the text unchanged.
				case 1:
					if (count == 3)
					{
						count = 0;
					}
					count++;
					switch (count)
					{
					case 1:
						mConnectStateTextView.setText (str + ".");
						break;
					case 2:
						mConnectStateTextView.setText (str + "..");
						break;
					case 3:
						mConnectStateTextView.setText (str + "...");
						break;
					default:
						break;
					}
					break;

				default:
					break;
				}
			}
			super.handleMessage (msg);
		}
	};

	/**
	 * Title string ids in the same order as mWiFiPage. getPageTitle indexes them modulo their
	 * length.
	 */
	private static final int[] CONTENT = new int[] { R.string.wifi_safe, R.string.wifi_all, R.string.wifi_save };
	Activity mActivity;

	/**
	 * Class names of the three pager pages. Fragment.instantiate creates each one by reflection,
	 * which needs a public no-argument constructor on each class.
	 */
	private String[] mWiFiPage = { WifiSafeFragment.class.getName(), WifiBaseFragment.class.getName(), WifiSaveFragment.class.getName()};
	/**
	 * FragmentPagerAdapter keeps created pages in the child FragmentManager. It calls getItem only
	 * when no page exists yet for that position.
	 */
	class WifiPageAdapter extends FragmentPagerAdapter {
		public WifiPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return Fragment.instantiate(getActivity().getApplicationContext(), mWiFiPage[position]);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Example: position 1 gives 1 % 3 = 1, which is R.string.wifi_all.
			return getResources().getString(CONTENT[position % CONTENT.length]);
		}

		@Override
		public int getCount() {
			return mWiFiPage.length;
		}
	}

	/**
	 * Reuses the first inflated root view whenever the fragment's view is recreated. On later
	 * calls the view is detached from its old parent so the new container can add it. Binding,
	 * receiver registration and initView run only on the first call, so the bound fields stay
	 * valid for the fragment's whole life.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView != null)    {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)        {
				parent.removeView(rootView);
			}
		}else{
			rootView = inflater.inflate(R.layout.fragment_network_settings, container, false);
			ButterKnife.bind(this, rootView);
			initView(rootView);
		}
		return rootView;
	}
	/**
	 * Stays null only until the first onCreateView, then holds the same view until the fragment is
	 * gone.
	 */
	private View rootView;

	WiFiStateReceiver mReceiver;

	List<WifiData> mScanResults;
	WifiAdmin mWifiAdmin;

	/**
	 * Registers for connectivity, RSSI, network state, Wi-Fi state, network ids, supplicant state
	 * and scan result broadcasts. onDestroy unregisters this same mReceiver instance, so this must
	 * run once per fragment, which onCreateView ensures.
	 */
	private void registerWifiStateReceiver() {
		Log.v(TAG, "注册WiFiStateReceiver");
		mReceiver = new WiFiStateReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

		getActivity().registerReceiver(mReceiver, mFilter);
	}

	WifiAdapter mAdapter;

	/**
	 * Must run after ButterKnife.bind, because it dereferences the bound views. It takes the
	 * shared WifiAdmin from the application, seeds the adapter with the current scan results, and
	 * chooses the bottom panel from whether Wi-Fi is enabled.
	 */
	private void initView(View view) {
		Log.v(TAG, "注册registerWifiStateReceiver");
		registerWifiStateReceiver();

		mWifiAdmin = MyApplication.getInstance().getWifiAdmin();
		mScanResults = mWifiAdmin.getScanResult();
		mAdapter = new WifiAdapter(getActivity(), mScanResults);
		mAdapter.setParams(mWifiAdmin);

		mPortraitImage.setOnClickListener(this);
		mQrBtn.setOnClickListener(this);
		mCircleView.setOnClickListener(this);
		mOpenWifiSettingButton.setOnClickListener(this);
		// The safety-test button starts with no listener. Later state methods and events install
		// either this fragment, which can start the test, or a blocking listener.
		mSafeTestBtn.setOnClickListener(null);
		mHotspotMapBtn.setOnClickListener(this);
		mCloseWifiBtn.setOnClickListener(this);
		if (mWifiAdmin.isWifiEnabled()) {
			mOpenWifiSettingPanel.setVisibility(View.INVISIBLE);
			testAndMapPanel.setVisibility(View.VISIBLE);
		} else {
			mOpenWifiSettingPanel.setVisibility(View.VISIBLE);
			testAndMapPanel.setVisibility(View.INVISIBLE);
		}

		// A daemon timer, so its thread does not keep the process alive. No task runs on it until
		// wifiAnima is first called.
		mWifiStateTimer = new Timer(true);

		mActivity = getActivity();

		WifiPageAdapter wifiPageAdapter = new WifiPageAdapter(getChildFragmentManager());
		mViewPager.setAdapter(wifiPageAdapter);
		// The offscreen limit equals the page count, so all three pages stay created once loaded
		// instead of being destroyed when off screen.
		mViewPager.setOffscreenPageLimit(mWiFiPage.length);
		mIndicator.setViewPager(mViewPager);
		// Opens on the middle page, index 1.
		mIndicator.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_btn:
			connectDialog.dismiss();
			break;
		case R.id.dialog_sure_btn:
			connectDialog.dismiss();
			break;
		// With no current user the avatar opens the login screen; otherwise it opens account
		// management.
		case R.id.icon_touxiang:
			Class clazz = null;
			User user = MyApplication.getInstance().getCurrentUser();
			if(user == null) {
				clazz = UserLoginActivity.class;
			}else{
				clazz = AccountManageActivity.class;
			}

			Intent touxiangIntent = new Intent(getActivity(), clazz);
			startActivity(touxiangIntent);
			break;
		case R.id.QRCode_btn:
			Intent qrIntent = new Intent(getActivity(), MipcaActivityCapture.class);
			startActivity(qrIntent);
			break;
		// The circle offers the open-Wi-Fi dialog only when the system reports Wi-Fi disabled;
		// otherwise the tap does nothing.
		case R.id.circle_view:
			WifiManager wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			if (!wm.isWifiEnabled()) {
				mWifiSettingDialog=showWifiSettingDialog();
			}
			break;

		// The test starts only when the authentication button is INVISIBLE, meaning no portal
		// login is pending, and the system returns connection info.
		case R.id.safe_test_button: {
			WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (immediateCheckButton.getVisibility() == View.INVISIBLE) {
				if (wifiInfo != null) {
					startSafeTest();
				}
			}
			break;
		}
		case R.id.hotspot_map_button:
			Intent hotspotMapIntent = new Intent(getActivity(), BaiduMapActivity.class);
			startActivity(hotspotMapIntent);
			break;
		case R.id.close_wifi_button:
			mWifiAdmin.closeWifi();
			break;
		case R.id.open_wifi_setting_button:
			mWifiSettingDialog=showWifiSettingDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Launches the certification screen with fixed extras: "test" as both ssid and title, plus a
	 * color resource id and a drawable resource id.
	 */
	private void startSafeTest(){
		Intent mIntent = new Intent(getActivity(), SafeCertificationActivity.class);
		mIntent.putExtra("ssid", "test");
		mIntent.putExtra("line_color", R.color.btn_blue);
		mIntent.putExtra("state_icon", R.drawable.btn_back);
		mIntent.putExtra("title", "test");
		startActivity(mIntent);
	}

	/**
	 * Reloads adapter data and rebuilds the status view each time the fragment returns to the
	 * foreground, so changes made while it was hidden show up. It then reloads the avatar image.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mAdapter.refresh();
		showWifiView();
		ThumbnailHelper.loadImageFromStorage(mPortraitImage);
	}

	/**
	 * Unregisters the receiver registered through initView. Because onCreateView registers only
	 * once, each fragment instance has exactly one register and one unregister.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "取消注册WiFiStateReceiver");
		getActivity().unregisterReceiver(mReceiver);
		// Ends the timer thread of the connecting animation.
		mWifiStateTimer.cancel();
	}

	/**
	 * Left empty, as are stateWifiFaild, hideActionView and stateWifiSuccess, so calls through the
	 * interface have no effect here.
	 */
	@Override
	public void showOneKeyRegistration(int nFlag) {

	}

	@Override
	public void stateWifiFaild() {

	}

	/**
	 * Shows the given status text. It then installs a safety-test listener that only shows a toast
	 * when authentication is pending, so the test cannot start from this state.
	 */
	public void setWifiState(String str) {
		mConnectStateTextView.setText(str);
		mSafeTestBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(immediateCheckButton.getVisibility()==View.VISIBLE){
					Toast.makeText(getContext(),"请先完成认证",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * The first call schedules a repeating task with a 1000 ms delay and a 1000 ms period. Later
	 * calls schedule nothing; the callers' changes to isGo and isConnectOrOpen steer the task that
	 * is already running.
	 */
	public void wifiAnima (TextView txt)
	{
		if (isIng)
		{
			isIng = false;

			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					if (isGo)
					{
						// The TimerTask runs on the timer's own thread, so it sends a message to
						// handlerAnim rather than touching the view itself.
						Message message = new Message ();
						message.what = 1;
						handlerAnim.sendMessage (message);
					}
				}
			};
			mWifiStateTimer.schedule(task, 1000, 1000);
		}
	}

	/**
	 * Starts or resumes the animation with connecting wording; stateWifiOpenIng does the same with
	 * opening wording.
	 */
	public void stateWifiIng() {
		isGo = true;
		isConnectOrOpen = true;
		wifiAnima(mConnectStateTextView);
	}

	public void stateWifiOpenIng() {
		isGo = true;
		isConnectOrOpen = false;
		wifiAnima(mConnectStateTextView);
	}

	/**
	 * Posts a WifiRefresh event carrying the on/off state as a string, for example "true". Then it
	 * either reloads scan results into the adapter and closes any tracked Wi-Fi dialog, or clears
	 * the list and prompts the user to open Wi-Fi.
	 */
	public void refreshList(boolean isWifiOn) {
		EventBus.getDefault().post(new EventBusObjects.WifiRefresh(NetworkSettingsFragment.class.getName(), ""+isWifiOn));

		if (isWifiOn) {
			// Here the WifiAdmin comes from WifiAdmin.getInstance rather than from the mWifiAdmin
			// field taken from the application.
			WifiAdmin wifiAdmin = WifiAdmin.getInstance(getActivity());
			mScanResults = wifiAdmin.getScanResult();
			mAdapter.updateData(mScanResults);
			if(mWifiSettingDialog!=null){
				mWifiSettingDialog.dismiss();
			}
		} else {
			mAdapter.updateData(null);
			mWifiSettingDialog=showWifiSettingDialog();
		}
	}

	/**
	 * Stops the animation and settles the status. When connected, it makes this fragment the
	 * safety-test listener and shows the display name. Otherwise it shows the failure text, hides
	 * the connected icon, tips and authentication button, and installs a listener that cannot
	 * start the test.
	 */
	public void isConnectStateJudge() {
		isGo = false;
		if (Utils.isWifiConnected(getActivity())) {
			mSafeTestBtn.setOnClickListener(this);
			mWifiAdmin.getConnNetId();
			String ssID = mWifiAdmin.getSSID().replace("\"", "").trim();
			String[] info = mAdapter.findCatalog(ssID);
			if (info != null && !TextUtils.isEmpty(info[1])) {
				ssID = info[1];
			}
			if (!ssID.startsWith("i-") && !ssID.startsWith("Air-")) {
				String str = "已连接至" + ssID;
				mConnectStateTextView.setText(str);
			} else {
				String str = "已连接至" + ssID;
				mConnectStateTextView.setText(str);
			}
		} else {
			mConnectStateTextView.setText(R.string.wifi_faild);
			centerWifiOkImageView.setVisibility(View.INVISIBLE);
			immediateCheckButton.setVisibility(View.INVISIBLE);
			mSafeTestBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(immediateCheckButton.getVisibility()==View.VISIBLE){
						Toast.makeText(getContext(),"请先连接网络",Toast.LENGTH_LONG).show();
					}
				}
			});
			mConnectTipsTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stops the animation, shows the connected network's display name, records its BSSID, and
	 * makes this fragment the safety-test listener.
	 */
	public void stateWifiConnect() {
		isGo = false;
		String ssID = null;
		mWifiAdmin.getConnNetId();
		ssID = mWifiAdmin.getSSID().replace("\"", "").trim();

		String[] info = mAdapter.findCatalog(ssID);
		if (info != null && !TextUtils.isEmpty(info[1])) {
			ssID = info[1];
		}
		String str = "已连接至" + ssID;
		mConnectStateTextView.setText(str);

		// The persisted list is appended and saved only when the current BSSID is new, so repeated
		// connect callbacks for the same access point add no duplicates.
		List<String> bssidLists = MyApplication.getInstance().getBSSIDList();
		// 不包含才需要添加
		if(!bssidLists.contains(mWifiAdmin.getBSSID())){
			bssidLists.add(mWifiAdmin.getBSSID());
			MyApplication.getInstance().saveBSSIDList(bssidLists);
		}

		mSafeTestBtn.setOnClickListener(this);
		centerWifiOkImageView.setVisibility(View.VISIBLE);

	}

	/**
	 * Switches to the Wi-Fi-off layout, where the open-Wi-Fi panel replaces the test and map
	 * panel. The second setOnClickListener replaces the first, so the listener left on the
	 * safety-test button is the one that checks the authentication button.
	 */
	public void stateWifiOff() {
		centerWifiOkImageView.setVisibility(View.INVISIBLE);
		mConnectStateTextView.setText(mActivity.getResources().getString(R.string.no_open_wifi));
		mSafeTestBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mWifiSettingDialog=showWifiSettingDialog();
			}
		});
		mOpenWifiSettingPanel.setVisibility(View.VISIBLE);
		testAndMapPanel.setVisibility(View.INVISIBLE);

		mSafeTestBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(immediateCheckButton.getVisibility()==View.VISIBLE){
					Toast.makeText(getContext(),"请先完成认证",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Dismisses the previously tracked dialog before showing a new one, so it does not stay on
	 * screen. The OK button turns Wi-Fi on and closes the dialog. Callers store the return value
	 * in mWifiSettingDialog.
	 */
	private ModelDialog showWifiSettingDialog() {
		if(mWifiSettingDialog!=null){
			mWifiSettingDialog.dismiss();
		}
		final ModelDialog modelDialog = new ModelDialog(getActivity());
		modelDialog.show();
		modelDialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mWifiAdmin.openWifi();
				modelDialog.dismiss();
			}
		});
		return modelDialog;
	}

	/**
	 * Rebuilds the status view from the current system state and stops the animation. When
	 * connected, it runs the portal check on a background thread. A positive result is posted as
	 * NeedPortal with this class as sender, which onEventMainThread turns into the
	 * pending-authentication view; otherwise this fragment becomes the safety-test listener.
	 */
	public void showWifiView() {
		String str = "";
		isGo = false;

		if (mWifiAdmin.isWifiEnabled()) {
			mOpenWifiSettingPanel.setVisibility(View.INVISIBLE);
			testAndMapPanel.setVisibility(View.VISIBLE);
		} else {
			mOpenWifiSettingPanel.setVisibility(View.VISIBLE);
			testAndMapPanel.setVisibility(View.INVISIBLE);
		}

		if (Utils.isWifiConnected(mActivity)) {

			String ssID = null;
			mWifiAdmin.getConnNetId();
			ssID = mWifiAdmin .getSSID().replace("\"", "") .trim();
			String[] info = mAdapter.findCatalog(ssID);
			if (info != null && !TextUtils.isEmpty(info[1])) {
				ssID = info[1];
			}
			// Here the name is padded with a space on each side, unlike the connected text set by
			// stateWifiConnect.
			str = "已连接至 " + ssID + " ";

			List<String> bssidLists = MyApplication.getInstance().getBSSIDList();
			// 不包含才需要添加
			if(!bssidLists.contains(mWifiAdmin.getBSSID())){
				bssidLists.add(mWifiAdmin.getBSSID());
				MyApplication.getInstance().saveBSSIDList(bssidLists);
			}

			centerWifiOkImageView.setVisibility(View.VISIBLE);

			new Thread() {
				public void run() {
					if(PortalHelper.isWifiSetPortal(NetworkSettingsFragment.this)){
						EventBus.getDefault().post(new EventBusObjects.NeedPortal(NetworkSettingsFragment.class.getName(), NetworkSettingsFragment.class.getName()));
					}else{
						Log.v(TAG, "无需Portal认证了");
						// Views are changed on the main thread, as the other listeners are set.
						mSafeTestBtn.post(new Runnable() {
							public void run() {
								mSafeTestBtn.setOnClickListener(NetworkSettingsFragment.this);
							}
						});
					}
				};
			}.start();
		} else {
			// Disconnected: the icon, tips and authentication button are hidden, and the installed
			// listener cannot start the test.
			str = mActivity.getResources().getString(R.string.no_connect);
			centerWifiOkImageView.setVisibility(View.INVISIBLE);
			mConnectTipsTextView.setVisibility(View.INVISIBLE);
			immediateCheckButton.setVisibility(View.INVISIBLE);

			mSafeTestBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(immediateCheckButton.getVisibility()==View.VISIBLE){
						Toast.makeText(getContext(),"请先连接网络",Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		mConnectStateTextView.setText(str);
	}

	AlertDialog	connectDialog;

	@Override
	public void hideActionView () {

	}

	@Override
	public void stateWifiSuccess()
	{

	}

	/**
	 * Opens the portal web view screen in a new task.
	 */
	private void goPortalOrNet(){
		Intent i = new Intent(getActivity(), WifiPortalWebView.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(i);
	}

	/**
	 * Puts the screen into the pending-authentication state. The tips text and authentication
	 * button are shown, and the button opens the portal page. The safety test is blocked by a
	 * listener that only shows a toast while that button is visible.
	 */
	private void updateViewWhenNeedPortal() {
		mConnectTipsTextView.setText("尚未进行认证");
		mConnectTipsTextView.setVisibility(View.VISIBLE);
		immediateCheckButton.setVisibility(View.VISIBLE);

		immediateCheckButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goPortalOrNet();
			}
		});

		mSafeTestBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(immediateCheckButton.getVisibility()==View.VISIBLE){
					Toast.makeText(getContext(),"请先完成认证", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * EventBus calls this on the main thread, so views are changed directly. NeedPortal is handled
	 * by sender. From the receiver, the view is updated and the portal page opens at once. From
	 * this fragment's own check, only the view is updated. From any other sender, the receiver
	 * field holds a URL whose sn, ap_mac and 3rd_ip values feed a login request.
	 */
	public void onEventMainThread(final EventBusObjects.BaseObject command) {
		if (command instanceof EventBusObjects.NeedPortal) {
			if(Config.DEBUG_ENABLED){
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), "EventBusObjects.NeedPortal "+command.sender,Toast.LENGTH_SHORT).show();
				Log.v(TAG,"收到来自"+command.sender+"的EventBusObjects.NeedPortal事件");
			}

			// Senders are matched by exact class name. Any other sender falls into the URL branch.
			if(command.sender.equals(WiFiStateReceiver.class.getName())){
				updateViewWhenNeedPortal();
				//跳转到Portal认证
				goPortalOrNet();
			}else if(command.sender.equals(NetworkSettingsFragment.class.getName())){
				updateViewWhenNeedPortal();
			}
			else{
				// Map.get returns null for a key that is absent from the parsed URL, and that null
				// is passed to the login request unchanged.
				String url = command.receiver;
				Map<String, String> mapParams = UrlHelper.URLRequest(url);

				String sn         = mapParams.get("sn");
				String ap_mac     = mapParams.get("ap_mac");
				String ap_ip      = mapParams.get("3rd_ip");

				// Success opens HomeActivity on the Here page. Failure falls back to the portal web view.
				WasuRequestHelpler.userLogin(getActivity(), sn, ap_mac, ap_ip , new UserRequestHelpler.OnRequestResultListener() {
					@Override
					public void onSuccess() {
						Intent i = new Intent(getActivity(), HomeActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra(HomeActivity.PAGE, HomeActivity.PageIndex.HERE.ordinal());
						getActivity().startActivity(i);
						Log.i("hotspotdev", "Login success");
					}

					@Override
					public void onFailure() {
						Intent i = new Intent(getActivity(), WifiPortalWebView.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(i);
						Log.i("hotspotdev", "Login fail");
					}
				});
			}
		}
		else if(command instanceof EventBusObjects.AlreadyPortal){
			mConnectTipsTextView.setText("已经进行认证");
			mConnectTipsTextView.setVisibility(View.VISIBLE);
			immediateCheckButton.setVisibility(View.INVISIBLE);
			mSafeTestBtn.setOnClickListener(this);
			//弹出连接成功提示
			if(!MyPreferences.getHasNetworkNormalDialog(getContext())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("连接成功").setMessage("可以正常上网啦").setInverseBackgroundForced(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v(TAG, "NetworkSettingsFragment发布EventBusObjects.GoToHereModule事件给HomeActivity");
						EventBus.getDefault().post(new EventBusObjects.GoToHereModule(NetworkSettingsFragment.class.getName(), HomeActivity.class.getName()));
						MyPreferences.setHasNetworkNormalDialog(getContext(), false);
					}
				});
				builder.show();
				// The flag is set as soon as the dialog is shown, so events that arrive while it
				// is open do not stack more dialogs. The OK button clears it, which allows a
				// dialog for a later connection.
				MyPreferences.setHasNetworkNormalDialog(getContext(), true);
			}
		}else if(command instanceof EventBusObjects.NetWorkNormal){
			if(command.sender.equals(WiFiStateReceiver.class.getName())){
				Log.v(TAG, "收到来自"+command.sender+"的EventBusObjects.NetWorkNormal事件");
				mConnectTipsTextView.setVisibility(View.INVISIBLE);
				immediateCheckButton.setVisibility(View.INVISIBLE);
				mSafeTestBtn.setOnClickListener(this);
				//弹出连接成功提示
				if(!MyPreferences.getHasNetworkNormalDialog(getContext())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("连接成功").setMessage("可以正常上网了").setInverseBackgroundForced(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.v(TAG, "NetworkSettingsFragment发布EventBusObjects.GoToHereModule事件给HomeActivity");
							EventBus.getDefault().post(new EventBusObjects.GoToHereModule(NetworkSettingsFragment.class.getName(), HomeActivity.class.getName()));
							MyPreferences.setHasNetworkNormalDialog(getContext(), false);
						}
					});
					builder.show();
					MyPreferences.setHasNetworkNormalDialog(getContext(), true);
				}
			}
		}
	}
}
