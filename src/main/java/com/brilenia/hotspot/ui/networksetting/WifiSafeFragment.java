package com.brilenia.hotspot.ui.networksetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Connect tab's list of the operator's hotspots (SSID prefix and BSSID in macs.db).
 */
public class WifiSafeFragment extends WifiBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // WifiBaseFragment starts as ALL, so the filter is set after it and applied at once.
        setType(WIFITYP.SAFE);
        customWifiList(WIFITYP.SAFE);
        return view;
    }
}
