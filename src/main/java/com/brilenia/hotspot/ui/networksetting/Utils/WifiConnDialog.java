/*
 * Dialog that shows a network's SSID with a password field. Connect passes the SSID, the password
 * and the network's capabilities to WifiAdmin.enableNetwork, and both buttons close it.
 */
package com.brilenia.hotspot.ui.networksetting.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.WifiAdapter;

/**
 * Asks the password of a secured network and connects to it. The list, when given, is redrawn
 * after the connect starts.
 */
public class WifiConnDialog extends Dialog implements View.OnClickListener {

    private final WifiData mWifiData;
    private final WifiAdapter mAdapter;
    private EditText mPassword;

    public WifiConnDialog(Activity activity, int themeResId, WifiData wifiData, WifiAdapter adapter) {
        super(activity, themeResId);
        mWifiData = wifiData;
        mAdapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_conn);
        ((TextView) findViewById(R.id.tv_wifi_name)).setText(mWifiData.getSsid());
        mPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_connect).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_connect) {
            // enableNetwork first removes any saved configuration of this SSID, then builds a WPA,
            // WEP or open one from the capabilities string and enables it, so an earlier saved
            // password is replaced rather than reused.
            MyApplication.getInstance().getWifiAdmin().enableNetwork(mWifiData.getSsid(),
                    mPassword.getText().toString(), mWifiData.getCapacities());
            // The adapter is optional, and a caller may pass null when no list needs redrawing.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Cancel and Connect both end here, and the typed password is not kept anywhere once the
        // dialog is gone.
        dismiss();
    }
}
