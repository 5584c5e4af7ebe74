package com.brilenia.hotspot.baidumap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;

/**
 * Keeps MyApplication's current location: every fix of the location client becomes it, and
 * the hotspots near it are asked of the server.
 */
public class BaiduLocation implements BDLocationListener {

    /** Milliseconds between fixes: five minutes. */
    private static final int SCAN_SPAN = 5 * 60 * 1000;

    private LocationClient mLocationClient;

    public void onCreate(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(SCAN_SPAN);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            MyApplication.getInstance().setCurrentLocation(location);
            WasuRequestHelpler.getNearbyWifiList();
        }
    }
}
