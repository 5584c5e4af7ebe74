/*
 * Settings screen that shows the app version and two reminder switches. Each switch's state
 * persists as a boolean in the activity's private preferences. onCreate sets the layout and action
 * bar before binding, then initUI restores both switches. The public handlers each take a View and
 * are not bound by ButterKnife. Each switch handler reads its switch's current state and saves it
 * through toggle.
 */
package com.brilenia.hotspot.ui.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.Utils;

public class SettingActivity extends Activity {
    private String TAG = getClass().getName();

    /**
     * These keys live in the preferences returned by getPreferences, which are scoped to this
     * activity. Reading the same key from another class's preferences will not see these values.
     */
    private final String KEY_WIFI_REMIND = "wifi_remind";
    private final String KEY_MESSAGE_REMIND = "message_remind";

    @Bind(R.id.sw_message)
    Switch sw_message;
    @Bind(R.id.sw_wifi)
    Switch sw_wifi;
    @Bind(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActionBarHelper.setupActionBar(this, getResources().getString(R.string.title_activity_setting), null);

        // Must come after setContentView, because binding searches the content view for the ids.
        ButterKnife.bind(this);

        initUI();
    }

    private void initUI() {
        String ver=Utils.getAppVersionName(this);
        // about_version is a format string; its one placeholder is filled with the version name.
        tv_version.setText(String.format(getString(R.string.about_version),ver));

        SharedPreferences pre = getPreferences(MODE_PRIVATE);
        // Missing keys read as false, so both reminders start off on first launch.
        sw_message.setChecked(pre.getBoolean(KEY_MESSAGE_REMIND, false));
        sw_wifi.setChecked(pre.getBoolean(KEY_WIFI_REMIND, false));
    }

    public void onVersionCheckClicked(View v) {
        WasuRequestHelpler.checkUpdatedVersoin(this, false);
    }

    public void onRemindWifiClicked(View view) {
        // A switch flips its checked state before its click handler runs, so the saved value
        // matches what the user sees.
        boolean flag = sw_wifi.isChecked();
        toggle(KEY_WIFI_REMIND, flag);

    }

    public void onNewMessageClicked(View v) {
        boolean flag = sw_message.isChecked();
        toggle(KEY_MESSAGE_REMIND, flag);
    }

    public void onClearCacheClicked(View v) {
        Toast.makeText(this, "缓存已清理", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every toggle rewrites just one key in the activity's preferences. commit writes
     * synchronously, so it blocks until the file is saved.
     */
    private void toggle(String key, boolean b) {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }
}
