/*
 * Dialog that describes a network and lets the user forget it. onCreate fills one status line from
 * the WifiData (signal and security) and from WifiAdmin's current connection (IP address and link
 * speed). Forget looks up the saved configuration by SSID, removes it through WifiManager, then
 * redraws the list.
 */
package com.brilenia.hotspot.ui.networksetting.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.WifiAdapter;

/**
 * The connected network's state: signal, security, address and speed. Forgetting the network
 * removes its saved configuration, which disconnects it, and redraws the list.
 */
public class WifiStatusDialog extends Dialog implements View.OnClickListener {

    private final WifiData mWifiData;
    private final WifiAdapter mAdapter;

    public WifiStatusDialog(Activity activity, int themeResId, WifiData wifiData, WifiAdapter adapter) {
        super(activity, themeResId);
        mWifiData = wifiData;
        mAdapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_status);
        // The address and link speed come from the current connection, not from mWifiData, so they
        // describe this network only when it is the connected one. The signal is scaled by
        // calculateSignalLevel to 0 through 99.
        WifiAdmin wifiAdmin = MyApplication.getInstance().getWifiAdmin();
        ((TextView) findViewById(R.id.tv_wifi_name)).setText(mWifiData.getSsid());
        ((TextView) findViewById(R.id.tv_wifi_state)).setText(getContext().getString(R.string.wifi_status,
                WifiManager.calculateSignalLevel(mWifiData.getLevel(), 100),
                mWifiData.getCapacities(),
                PortalHelper.intToIp(wifiAdmin.getIpAddress()),
                wifiAdmin.getWifiInfo().getLinkSpeed()));
        findViewById(R.id.btn_forget).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_forget) {
            // isExsits matches the SSID wrapped in quotes, the form WifiConfiguration stores, and
            // null means nothing is saved for it.
            WifiConfiguration config = MyApplication.getInstance().getWifiAdmin().isExsits(mWifiData.getSsid());
            if (config != null) {
                WifiManager wifiManager = (WifiManager) getContext().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                wifiManager.removeNetwork(config.networkId);
            }
            // The list is redrawn even when no configuration was found, and mAdapter is used
            // without a null check, so callers must pass one.
            mAdapter.notifyDataSetChanged();
        }
        dismiss();
    }
}
