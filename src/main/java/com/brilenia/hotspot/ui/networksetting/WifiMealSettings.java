/*
 * Shows data-plan settings: the provider name, a monthly usage text passed in as "month_data", the
 * plan amount and day saved by MonthMealSettingsActivity, and a percentage from 1 to 99. The
 * percentage switch and picker write straight to the default shared preferences under
 * PERCENT_SWITCH and PERCENT_VALUE. The picker is visible only while the switch is on. onResume
 * rebuilds the plan summary each time, so edits made in MonthMealSettingsActivity, opened by
 * tapping the plan row, show on return.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.networksetting.Utils.CustomPicker;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiMealHelper;
import com.brilenia.hotspot.utility.Utils;

public class WifiMealSettings extends Activity implements View.OnClickListener {
    TextView mDataToday;
    RelativeLayout mMealContent;
    TextView mMealProve;
    TextView mMeal;
    TextView mMealPercent;
    Switch mPercentSwitch;
    SharedPreferences mPrefs;
    /**
     * Default text, overwritten in onCreate by the "month_data" extra.
     */
    String mMonthData = "0MB";
    static String PERCENT_SWITCH = "percent_switch";
    public static String PERCENT_VALUE = "percent_value";
    CustomPicker mPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_setting);
        Utils.setupActionBar(this, getResources().getString(R.string.wifi_meal_settings));
        Intent intent = getIntent();
        if (intent != null) {
             // getStringExtra returns null when the extra is missing, and initView then leaves the
             // today text as laid out.
             mMonthData = intent.getStringExtra("month_data");
        }

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        initView();
    }

    private void initView() {
        mDataToday = (TextView) findViewById(R.id.wifi_today_data);
        mMealProve = (TextView) findViewById(R.id.wifi_meal_prove);
        mMealProve.setText(WifiMealHelper.getProvidersName(this));
        if (mMonthData != null) {
            mDataToday.setText(mMonthData);
        }
        mMealContent = (RelativeLayout) findViewById(R.id.wifi_meal_content);
        mMealContent.setOnClickListener(this);
        mMeal = (TextView) findViewById(R.id.wifi_meal);
        mMealPercent = (TextView) findViewById(R.id.wifi_meal_percent);
        mPercentSwitch = (Switch) findViewById(R.id.wifi_meal_switch);

        mPicker = (CustomPicker) findViewById(R.id.percent_picker);
        // The range is 1 to 99, and the formatter shows each value with a percent sign. When
        // nothing is stored, the picker starts at 85.
        mPicker.setMaxValue(99);
        mPicker.setMinValue(1);
        mPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + "%";
            }
        });
        final int percent = mPrefs.getInt(PERCENT_VALUE, 85);
        mPicker.setValue(percent);
        mMealPercent.setText(percent + "%");

        // The checked state is restored before the listener is attached so restoring does not
        // trigger a commit. Because of that, picker visibility is applied by hand just below.
        mPercentSwitch.setChecked(mPrefs.getBoolean(PERCENT_SWITCH, false));
        mPercentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPrefs.edit().putBoolean(PERCENT_SWITCH, isChecked).commit();
                int visibility = isChecked ? View.VISIBLE : View.GONE;
                mPicker.setVisibility(visibility);
            }
        });
        int visibility = mPercentSwitch.isChecked() ? View.VISIBLE : View.GONE;
        mPicker.setVisibility(visibility);

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // commit writes synchronously on each value step, and the label follows the new
                // value.
                mPrefs.edit().putInt(PERCENT_VALUE, newVal).commit();
                mMealPercent.setText(newVal + "%");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_meal_content:
                Intent intent = new Intent(WifiMealSettings.this,MonthMealSettingsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long data = mPrefs.getLong(MonthMealSettingsActivity.MEAL_DATA, -1);
        int date = mPrefs.getInt(MonthMealSettingsActivity.TIME_VALUE, 1);
        // Builds amount/day text. For example, MEAL_DATA 2048 and TIME_VALUE 15 give "2048MB/15日",
        // a missing amount (-1) gives "0MB/15日", and a missing day defaults to 1.
        String value = date + "日";
        if (data != -1) {
            value = data + "MB/" + value;
        } else {
            value =  "0MB" + "/" + value;
        }

        mMeal.setText(value);
    }

    /**
     * Preference screen filled from R.xml.meal_setting.
     */
    public static class PrefsFragement extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.meal_setting);
        }
    }
}
