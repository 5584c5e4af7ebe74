/*
 * Lists nearby Wi-Fi networks and lets the user switch Wi-Fi on or off or open the map screen.
 * Creating the view turns Wi-Fi on and starts a scan through the shared WifiAdmin. Scan results
 * arrive as EventBus events and are handled by onEventMainThread, but only while the fragment is
 * registered, between onResume and onPause. wifiState is the fragment's copy of the radio state:
 * onResume reloads it from the system, and a tap on the switch flips it, redraws the icon, then
 * enables or closes Wi-Fi.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.baidumap.BaiduMapActivity;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.model.WifiListAdapter;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * wifi 热点列表页面，wifi开关
 */
public class WifiSpotFragment extends Fragment implements View.OnClickListener{
	/**
	 * Set in init and used only to inflate the help dialog.
	 */
	private LayoutInflater mInflater;
	private Activity mContext;
	private ListView mListView;
	private ProgressBar mProgressBar;
	private WifiListAdapter mBaseAdapter;
	private WifiAdmin mWifiAdmin;
	private boolean wifiState = true;
	private int viewState = View.GONE;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_wificonnect, container, false);
		// init must run before startWifiTask, because it sets the mWifiAdmin that startWifiTask
		// uses.
		init(rootView);
		startWifiTask();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		checkSystemWifi();
		// Registering here and unregistering in onPause means result events posted while the
		// fragment is paused are not handled here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mProgressBar.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_help:
			View layout = mInflater.inflate(R.layout.dialog_help, null);
			new AlertDialog.Builder(mContext)
			.setTitle(R.string.xbb_workspace)
			.setView(layout)
			.setPositiveButton(R.string.ok, null)
			.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	private void init(View rootView){
		mProgressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
		mWifiAdmin =  MyApplication.getInstance().getWifiAdmin();
		mInflater = mContext.getLayoutInflater();
		// The adapter starts from whatever scan results WifiAdmin already holds; later event lists
		// replace them.
		mBaseAdapter = new WifiListAdapter(mContext, mWifiAdmin.getScanResult());
		mListView = (ListView) rootView.findViewById(R.id.list_view);
		mListView.setAdapter(mBaseAdapter);
		rootView.findViewById(R.id.btn_wifimap).setOnClickListener(this);
		ImageView wifiSwitch = (ImageView)rootView.findViewById(R.id.btn_wifiswitch);
		wifiSwitch.setOnClickListener(this);
		
	}
	
	private void updateWifiSwtichUI(){
		int res = wifiState?R.drawable.ic_wifi_state_on_en:R.drawable.ic_wifi_state_off_en;
		// Finds the switch through the activity, so the fragment's view must already be attached,
		// as it is by onResume and in click handlers.
		ImageView wifiSwitch = (ImageView)mContext.findViewById(R.id.btn_wifiswitch);
		wifiSwitch.setImageDrawable(mContext.getResources().getDrawable(res));
	}
	
	private void startWifiTask(){
		mWifiAdmin.enableWifi(true);
		mWifiAdmin.startScan();
	}

	private void checkSystemWifi(){
		wifiState = mWifiAdmin.isWifiEnabled();
		viewState = wifiState?View.VISIBLE:View.GONE;
		updateWifiSwtichUI();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wifiswitch:
			// The icon changes before Wi-Fi does; the next onResume rereads the real state.
			wifiState = !wifiState;
			updateWifiSwtichUI();
			if(wifiState){
				startWifiTask();
			}else{
				closeWifi();
			}
			break;
		case R.id.btn_wifimap:
			startActivity(new Intent(mContext,BaiduMapActivity.class));
			break;
		}
	}	
	
	private void closeWifi(){
		mWifiAdmin.closeWifi();
		mProgressBar.setVisibility(View.GONE);
		// Empties the shown list at once instead of waiting for a scan event.
		mBaseAdapter.setDataList(null);
	}

	/**
	 * The onEventMainThread name makes EventBus deliver on the main thread, so the adapter can be
	 * changed here; each event's list replaces the one shown.
	 */
	public void onEventMainThread(List<WifiData> wifiDataList) {
		mBaseAdapter.setDataList(wifiDataList);
		mBaseAdapter.notifyDataSetChanged();
	}

}
