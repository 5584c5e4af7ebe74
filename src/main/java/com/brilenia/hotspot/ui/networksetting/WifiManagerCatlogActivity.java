/*
 * Lists the saved Wi-Fi networks of one owner category, home or company, chosen by the "TYPE"
 * extra (home when it is absent). getWifiCatlog rebuilds both mHomeWifi and mCommpanyWifi from
 * every WifiCatalog row in the database. It uses the live scan entry when the saved SSID is
 * currently visible and a placeholder WifiData otherwise, and the adapter is then given the list
 * for mType. The rebuild runs on each resume and from removeWifi, and the action-bar text switches
 * the adapter's delete mode.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.WifiCatalog;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiOwnerType;
import com.brilenia.hotspot.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiManagerCatlogActivity extends Activity implements View.OnClickListener{
    ListView mListView;
    WifiAdapter mAdapter;
    final List<WifiData> mScanResults = null;
    TextView mActionTxt;
    WifiAdmin mWifiAdmin;
    public int mType;
    List<WifiData> mHomeWifi;
    List<WifiData> mCommpanyWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and initView because both the action-bar title and the list
        // given to the adapter depend on it. Any value other than HOME_TYPE is shown as the
        // company category.
        mType = this.getIntent().getIntExtra("TYPE",WifiOwnerType.HOME_TYPE);
        setContentView(R.layout.activity_wifi_manager_catlog);
        Utils.setupActionBar(
                this,
                WifiOwnerType.HOME_TYPE == mType ? getResources().getString(R.string.wifi_manager_catlog1) : getResources().getString(R.string.wifi_manager_catlog2),
                getResources().getString(R.string.wifi_manager_menu),
                -1,false);
        initView();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.wifi_list);
        mWifiAdmin = WifiAdmin.getInstance(this);
        mHomeWifi = new ArrayList<>();
        mCommpanyWifi = new ArrayList<>();
        // getWifiCatlog clears and refills these same two list objects rather than replacing them,
        // so the reference handed to the adapter here keeps pointing at current data.
        mAdapter = new WifiAdapter(this, WifiOwnerType.HOME_TYPE == mType ? mHomeWifi : mCommpanyWifi);
        mAdapter.setParms(true);
        mAdapter.setActivity(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WifiManagerCatlogActivity.this, WifiSettings.class);
                // The position indexes the same list the adapter was given, chosen by the same
                // mType test.
                intent.putExtra("SSID",WifiOwnerType.HOME_TYPE == mType ? mHomeWifi.get(position).getSsid() : mCommpanyWifi.get(position).getSsid());
                startActivity(intent);
            }
        });

        mActionTxt = (TextView) findViewById(R.id.action_menu_txt);
        mActionTxt.setOnClickListener(this);
    }

    private void getWifiCatlog(){
        mHomeWifi.clear();
        mCommpanyWifi.clear();
        // 将扫描结果与数据库中保存的分类合并
        List<WifiData> scanResults = mWifiAdmin.getScanResult();
        // Maps each SSID to its scan entry. If two scan results share an SSID, the later one wins.
        HashMap<String, WifiData> wifiDataMap = new HashMap<>();
        for(WifiData wifiData : scanResults){
            wifiDataMap.put(wifiData.getSsid(), wifiData);
        }
        List<WifiCatalog> wifiCatalogList = MyApplication.getInstance().getDaoSession().getWifiCatalogDao().loadAll();
        for (WifiCatalog catalog : wifiCatalogList) {
            String ssid = catalog.getSsid();
            // owner_id is narrowed to int for the switch. Catalog rows whose owner is neither
            // HOME_TYPE nor COMPANY_TYPE match no case and end up in neither list.
            int ownerId = (int) catalog.getOwner_id();
            WifiData wifiData;
            // For example, a saved "Office" row with owner COMPANY_TYPE that also appears in the
            // scan puts the scanned entry, with its live data, into mCommpanyWifi.
            if (wifiDataMap.containsKey(ssid)) {
                wifiData = wifiDataMap.get(ssid);
                scanResults.remove(wifiData);
            } else {
                // A saved network that is not in range gets a placeholder built from its SSID and
                // owner, so it is still listed.
                wifiData = new WifiData(ssid,null,null,-1,ownerId);
            }
            switch (ownerId) {
                case WifiOwnerType.HOME_TYPE:
                    mHomeWifi.add(wifiData);
                    break;
                case WifiOwnerType.COMPANY_TYPE:
                    mCommpanyWifi.add(wifiData);
                    break;
            }
        }
    }

    /**
     * Public so it can be called from outside this activity, such as by the adapter that
     * setActivity handed this activity to. It reloads from the database and gives the adapter the
     * current list.
     */
    public void removeWifi() {
        getWifiCatlog();
        mAdapter.updateData(WifiOwnerType.HOME_TYPE == mType ? mHomeWifi : mCommpanyWifi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWifiCatlog();
        mAdapter.updateData(WifiOwnerType.HOME_TYPE == mType ? mHomeWifi : mCommpanyWifi);
        mAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_menu_txt:
                // Toggles the mode and then reads it back, so the label shows the completion text
                // in delete mode and the menu text otherwise. notifyDataSetChanged redraws the
                // rows for the new mode.
                mAdapter.setDeleteMode(!mAdapter.isInDeleteMode());
                mActionTxt.setText(mAdapter.isInDeleteMode()? getResources().getString(R.string.setting_complete) : getResources().getString(R.string.wifi_manager_menu));
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
