/*
 * Shows a spinning loading image while the device looks for a Wi-Fi network, and stops it once a
 * connection appears. On create, if the current WifiInfo has no BSSID, a scan is started and the
 * image spins. A tap spins it again and opens a ConnectWifiDialog when the scan results hold any
 * entry, or a NoWifiDialog when they are empty; dismissing either dialog stops the spin. While
 * resumed, the fragment is registered on the default EventBus, and a WifiInfo event that carries a
 * BSSID stops the spin.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConnectingNetworkFragment extends Fragment {

	private ImageView imageLoading;
	private Animation animation;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.view_network_connected, container, false);
		imageLoading = (ImageView) view.findViewById(R.id.iv_network_searching);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
		animation.setInterpolator(linearInterpolator);

		WifiAdmin wifiAdmin = MyApplication.getInstance().getWifiAdmin();

		WifiInfo wifiInfo = wifiAdmin.getWifiInfo();

		// A null BSSID is taken as not connected, so only then is a scan requested and the spin
		// started.
		if (wifiInfo.getBSSID() == null) {
			wifiAdmin.startScan();
			startScan(animation, true);
		}
		imageLoading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startScan(animation, true);

				// The dialog is chosen from whatever results the admin already holds at tap time;
				// it does not wait for a new scan to finish.
				List<WifiData> list = MyApplication.getInstance().getWifiAdmin().getScanResult();

				Dialog dialog;
				if (list.size() > 0) {
					dialog = new ConnectWifiDialog(getActivity());
				} else {
					dialog = new NoWifiDialog(getActivity());
				}

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						startScan(animation, false);

					}
				});
				dialog.show();

			}
		});

		return view;

	}

	// 扫描动画
	public void startScan(Animation animation, boolean flag) {
		// true starts the given animation; false clears it and sets the rotation back to 0, so the
		// image is left unrotated.
		if (flag)
			imageLoading.startAnimation(animation);
		else {
			imageLoading.clearAnimation();
			imageLoading.setRotation(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with unregister in onPause, so events reach this fragment only
		// while it is resumed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(WifiInfo wifiInfo) {
		if (wifiInfo.getBSSID() != null) {
			startScan(animation, false);
		}
	}

}
