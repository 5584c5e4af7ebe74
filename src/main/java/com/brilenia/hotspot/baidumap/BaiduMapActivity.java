/*
 * Shows a map with the device's position and markers for stored Wi-Fi points. onCreate starts a
 * one-shot location request, and the listener draws each fix on the map. While
 * mNeedLocationToMyLocation is set, a fix also centers the map at zoom 14 and stops the client;
 * the very first such fix also adds one marker per WifiPoint row. The locate button sets that flag
 * and restarts the client, the zoom buttons step the level by one within the map's limits, and
 * tapping a marker shows its title in an info window.
 */
package com.brilenia.hotspot.baidumap;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.WifiPoint;

import java.util.List;

public class BaiduMapActivity extends Activity {

    // UI相关
    @Bind(R.id.tv_title)
    TextView textView;

    @Bind(R.id.baidumap_view)
    MapView mMapView;
    /**
     * Taken from mMapView in onCreate; null before that.
     */
    BaiduMap mBaiduMap;

    // 定位相关
    public LocationClient mLocationClient = null;
    /**
     * An inner class, so it reads and changes this activity's flags and map directly.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Keeps markers from being added a second time when the locate button is used after the first
     * fix.
     */
    boolean mFirstLocate = true;
    MyLocationConfiguration.LocationMode mCurrentMode;

    // 是否需要定位到我的位置
    boolean mNeedLocationToMyLocation = true;

    public static final String TAG = BaiduMapActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        // Must follow setContentView so the bound views exist in the layout.
        ButterKnife.bind(this);
        textView.setText("热点地图");

        //定位初始化
        mLocationClient = new LocationClient(this.getApplicationContext());
        // The listener and options are set before start, so the first fix is not missed and is not
        // taken with default settings.
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();


        //获取地图控件引用
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开始定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false); //不显示缩放控制按钮

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
             @Override
             public boolean onMarkerClick(Marker marker) {
                 TextView textView = new TextView(getApplicationContext());
                 textView.setText(marker.getTitle());
                 textView.setPadding(10, 0, 10, 0);
                 textView.setTextColor(Color.RED);
                 textView.setBackground(getResources().getDrawable(R.drawable.baidumap_location_tips));
                 LatLng ll = marker.getPosition();
                 // Built from a new TextView on each tap and anchored at the marker's position,
                 // with a vertical offset of -47.
                 InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(textView), ll, -47, null);
                 mBaiduMap.showInfoWindow(mInfoWindow);
                 return false;
             }
         });
    }

    /**
     * Reads every WifiPoint from the database. Latitude and longitude are stored as text and
     * parsed with Double.valueOf, so "31.2" becomes 31.2. A non-numeric value throws and stops the
     * loop, leaving the earlier markers on the map. Each marker's title is the point's name, which
     * the marker click listener shows.
     */
    public void initOverlay() {
        // add marker overlay
        List<WifiPoint> wifiSpotList = MyApplication.getInstance().getDaoSession().getWifiPointDao().loadAll();
        for (WifiPoint item : wifiSpotList) {
            double lati = Double.valueOf(item.getLatitude());
            double longi = Double.valueOf(item.getLongitude());
            LatLng point = new LatLng(lati, longi);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding);
            MarkerOptions ooA = new MarkerOptions().position(point).icon(bitmap)
                    .zIndex(10).draggable(false);
            ooA.animateType(MarkerOptions.MarkerAnimateType.none);
            Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
            mMarkerA.setTitle(item.getName());
        }
    }

    /**
     * 我的位置
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The position dot is updated on every fix, with the fix radius as accuracy and a
            // fixed direction of 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Cleared before recentering, so only the first fix after onCreate or after a locate
            // press moves the map.
            if (mNeedLocationToMyLocation) {
                mNeedLocationToMyLocation = false;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                //设置地图中心点以及放大级别
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(14.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                // Stopping here ends this round of requests; backToMyLocation starts the client
                // again.
                mLocationClient.stop();
                //为了初始化第一次才加入热点
                if (mFirstLocate) {
                    mFirstLocate = false;
                    initOverlay();
                }
            }

        }
    }

    //初始化定位设置
    private void initLocation(){
        // Builds the options that onCreate applies before start. With a scan span of 0, each start
        // yields a single fix, which is why the locate button restarts the client.
        LocationClientOption option = new LocationClientOption();
        option.setProdName("AiZheLi");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        int span = 0;
        option.setScanSpan(span);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否使用地址信息，默认不使用

        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”，默认为false

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到，默认为false

        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个Service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.disableCache(false);
        mLocationClient.setLocOption(option);
    }

    @OnClick(R.id.btn_back)
    void backToPrevActivity() {
        this.finish();
    }

    @OnClick(R.id.baidumap_locate)
    void backToMyLocation() {
        // Setting the flag first makes the next fix recenter the map. Markers are not added again,
        // because mFirstLocate is already false after the first fix.
        mNeedLocationToMyLocation = true;
        mLocationClient.start();
    }

    @OnClick(R.id.baidumap_zoomin)
    void doBaiduMapZoomIn() {
        // Steps one level in, capped at the maximum: at 14.0 it targets 15.0, and at 20.5 with a
        // maximum of 21 it targets 21.
        float curZoomLevel = mBaiduMap.getMapStatus().zoom;
        float maxZoomLevel = mBaiduMap.getMaxZoomLevel();
        float targetZoomLevel = Math.min(maxZoomLevel, curZoomLevel + 1);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(targetZoomLevel);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @OnClick(R.id.baidumap_zoomout)
    void doBaiduMapZoomOut() {
        // Steps one level out, floored at the minimum: at 14.0 it targets 13.0, and at 3.5 with a
        // minimum of 3 it targets 3.
        float curZoomLevel = mBaiduMap.getMapStatus().zoom;
        float minZoomLevel = mBaiduMap.getMinZoomLevel();
        float targetZoomLevel = Math.max(minZoomLevel, curZoomLevel - 1);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(targetZoomLevel);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause, and in onResume its resume, to the map view so the map
        // follows the screen's lifecycle.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止地图功能
        // The location client stops too, also when no fix has come yet.
        mLocationClient.stop();
        // Turns off the location layer before the map view is destroyed.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view means a fix that arrives after destroy hits the null check in the
        // listener and returns, instead of touching a destroyed map.
        mMapView = null;
    }
}
