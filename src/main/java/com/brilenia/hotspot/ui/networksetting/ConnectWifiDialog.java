/*
 * Shows a dialog with a spinner of the current Wi-Fi scan results and a password field. Connect
 * hands the typed password to the spinner's enableNetWork, and both buttons close the dialog. The
 * scan list is read once, in onCreate, from the app's WifiAdmin and wrapped in WifiSelectAdapter,
 * which draws each network's SSID and signal icon.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.utility.WifiUtil;

import java.util.List;

/**
 * Picks a scanned network in a WifiSelectSpinner, takes its password and connects to it.
 */
public class ConnectWifiDialog extends Dialog implements View.OnClickListener {

    private WifiSelectSpinner mSpinner;
    private EditText mPassword;

    public ConnectWifiDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.connect_wifi);
        setContentView(R.layout.dialog_connect_wifi);
        mSpinner = (WifiSelectSpinner) findViewById(R.id.wifi_spinner);
        mPassword = (EditText) findViewById(R.id.et_password);
        // getScanResult builds a new list on each call, so the spinner holds a snapshot taken when
        // the dialog is created, and later scans do not change it.
        mSpinner.setAdapter(new WifiSelectAdapter(getContext(), MyApplication.getInstance().getWifiAdmin().getScanResult()));
        findViewById(R.id.btn_connect).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, such as btn_cancel, skips the connect and only dismisses.
        if (v.getId() == R.id.btn_connect) {
            mSpinner.enableNetWork(mPassword.getText().toString());
        }
        dismiss();
    }

    /** The scanned networks, a row each with its SSID and signal. */
    public static class WifiSelectAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<WifiData> mList;

        public WifiSelectAdapter(Context context, List<WifiData> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public WifiData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they change whenever the list behind the adapter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and both its text and its icon are set again
            // below so no values from an earlier row remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_spinner, parent, false);
            }
            WifiData wifiData = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(wifiData.getSsid());
            ((ImageView) convertView.findViewById(R.id.iv_signal)).setImageResource(WifiUtil.getSignalImageId(wifiData.getLevel()));
            return convertView;
        }
    }
}
