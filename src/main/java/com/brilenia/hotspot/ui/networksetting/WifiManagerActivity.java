/*
 * Shows the current Wi-Fi scan results from the application-wide WifiAdmin in a list and sends
 * taps on to other screens. Tapping a row opens WifiSettings with that row's SSID as the "SSID"
 * extra. The company and home panels open WifiManagerCatlogActivity with the matching owner type
 * as the "TYPE" extra. The adapter is built once in initView and refreshed on every resume, so
 * initView must run in onCreate before onResume touches mAdapter.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiOwnerType;
import com.brilenia.hotspot.utility.Utils;

import java.util.List;

public class WifiManagerActivity extends Activity implements View.OnClickListener{

    ListView mListView;
    WifiAdapter mAdapter;
    LinearLayout mCommpany;
    LinearLayout mHome;
    ImageView mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_manager);
        Utils.setupActionBar(this, getResources().getString(R.string.wifi_manager), null, -1, true);
        initView();

    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.wifi_list);
        WifiAdmin wifiAdmin = MyApplication.getInstance().getWifiAdmin();
        // Declared final so the click listener can read it. List positions from the ListView index
        // into this same list that was handed to the adapter, so they match only while the adapter
        // shows this list.
        final List<WifiData> scanResults = wifiAdmin.getScanResult();
        mAdapter = new WifiAdapter(this, scanResults);
        mAdapter.setParms(true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WifiManagerActivity.this, WifiSettings.class);
                intent.putExtra("SSID",scanResults.get(position).getSsid());
                startActivity(intent);
            }
        });

        mCommpany = (LinearLayout) findViewById(R.id.commpany_content);
        mHome = (LinearLayout) findViewById(R.id.home_content);
        mCommpany.setOnClickListener(this);
        mHome.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one straight after onCreate, so mAdapter is
        // always built by then. It also runs when the user comes back from the screens opened
        // here.
        mAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_menu_img:
                startActivity(new Intent(WifiManagerActivity.this,WifiManagerSettingActivity.class));
                break;
            case R.id.home_content:
                // The home and company entries open the same catalog activity and differ only in
                // the "TYPE" extra. WifiManagerCatlogActivity reads that extra with HOME_TYPE as
                // its default.
                startActivity(new Intent(WifiManagerActivity.this, WifiManagerCatlogActivity.class).putExtra("TYPE", WifiOwnerType.HOME_TYPE));
                break;
            case R.id.commpany_content:
                Intent intent = new Intent(WifiManagerActivity.this, WifiManagerCatlogActivity.class);
                intent.putExtra("TYPE", WifiOwnerType.COMPANY_TYPE);
                startActivity(intent);
                break;
        }
    }
}
