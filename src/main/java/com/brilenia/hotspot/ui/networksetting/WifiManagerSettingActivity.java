/*
 * Shows one switch that stores whether automatic connection is on, under the AUTO_CONNECT key in
 * the default shared preferences, defaulting to off. The switch is set from the stored value
 * before its listener is attached, so loading the value does not write it back.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.Utils;

public class WifiManagerSettingActivity extends Activity {
    Switch mAutoConnect;
    TextView mActionTxt;
    /**
     * Public so other classes can read the same preference key.
     */
    public static String AUTO_CONNECT = "auto_connect";
    SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifimanger_settings);
        initView();
    }

    private void initView() {
        Utils.setupActionBar(this, getResources().getString(R.string.mine_setting));
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mPrefs.edit();
        mAutoConnect = (Switch) findViewById(R.id.wifi_atuo_conn_pro);
        mAutoConnect.setChecked(mPrefs.getBoolean(AUTO_CONNECT, false));
        mAutoConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes in the background; every flip of the switch saves at once.
                mEditor.putBoolean(AUTO_CONNECT, isChecked).apply();
            }
        });
        mActionTxt = (TextView) findViewById(R.id.tv_submit);
        // The submit text is hidden because the switch saves its change immediately.
        mActionTxt.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
