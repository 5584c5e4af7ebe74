/*
 * A spinner whose popup lists Wi-Fi networks. Picking a row stores its WifiData, shows its SSID
 * and signal icon in the head view, and closes the popup. enableNetWork then connects to that
 * stored network with a given password through the application's WifiAdmin, so a row must be
 * picked before it is called.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.utility.WifiUtil;

public class WifiSelectSpinner extends CustomWifiSpinner {
    private WifiData mSelectedItem;

    public WifiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the list adapter to ConnectWifiDialog.WifiSelectAdapter, so the popup list must be
        // backed by that adapter type.
        WifiData wifiData = ((ConnectWifiDialog.WifiSelectAdapter) getListViewAdapter()).getItem(position);
        mSelectedItem = wifiData;
        updateHeadView(wifiData);
        dismiss();
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.popup_wifi_select;
    }

    @Override
    protected void updateHeadView(WifiData wifiData) {
        super.updateHeadView(wifiData);
        TextView tv_content = (TextView) mHeadView.findViewById(R.id.tv_content);
        ImageView iv_icon = (ImageView) mHeadView.findViewById(R.id.iv_signal);

        tv_content.setText(wifiData.getSsid());
        // WifiUtil turns the signal level into the matching icon resource.
        iv_icon.setImageResource(WifiUtil.getSignalImageId(wifiData.getLevel()));
    }

    public void enableNetWork(String passWord) {
        WifiAdmin wifiAdmin = MyApplication.getInstance().getWifiAdmin();
        // Sends the SSID and capabilities of the last picked row, together with the password, to
        // WifiAdmin.
        wifiAdmin.enableNetwork(mSelectedItem.getSsid(), passWord, mSelectedItem.getCapacities());
    }
}
