/*
 * Screen for the monthly plan: the user enters a data amount and opens a picker for the day, and
 * both are kept in the default SharedPreferences. The amount saved under MEAL_DATA fills the field
 * on open, and a tap on the action text saves the entry and closes the screen. The activity
 * listens to preference changes while it exists and redraws the day label from TIME_VALUE on any
 * change, so a new day value shows at once.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.Utils;

public class MonthMealSettingsActivity extends Activity implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {


    public static String MEAL_DATA = "meal_data";
    public static String TIME_VALUE = "timer_value";

    RelativeLayout mTimeLayout;

    TextView mActionTxt;
    TextView mMealDate;
    EditText mMealData;

    static String TIME_PICKER = "time_picker";

    SharedPreferences mPrefs;

    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_meal);
        Utils.setupActionBar(this, getResources().getString(R.string.month_meal_title), getString(R.string.setting_complete), -1, false);
        initView();
    }

    private void initView() {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy, so the listener lives as long as the
        // activity.
        mPrefs.registerOnSharedPreferenceChangeListener(this);
        mEditor = mPrefs.edit();
        mActionTxt = (TextView) findViewById(R.id.action_menu_txt);
        mActionTxt.setOnClickListener(this);

        mMealData = (EditText) findViewById(R.id.wifi_meal_data);
        mMealDate = (TextView) findViewById(R.id.wifi_meal_date);

        // -1 marks no saved amount and leaves the field empty; otherwise the cursor is placed
        // after the text.
        long data = mPrefs.getLong(MEAL_DATA, -1);
        if (data != -1) {
            String info = data + "";
            mMealData.setText(info);
            mMealData.setSelection(info.length());
        }

        mTimeLayout = (RelativeLayout) findViewById(R.id.wifi_meal_percent_content);
        mTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any TIME_PICKER fragment still present is removed in the same transaction, so
                // only one picker shows, and adding to the back stack lets back undo it.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag(TIME_PICKER);
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                TimeSetFragment dialogFragment = new TimeSetFragment();
                dialogFragment.show(ft, TIME_PICKER);
            }
        });
        // With no saved day, 1 is shown.
        mMealDate.setText(mPrefs.getInt(TIME_VALUE, 1) + "日");
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPrefs.unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_menu_txt:
                // Only empty input is refused, with a toast, and the screen stays open.
                if (TextUtils.isEmpty(mMealData.getText().toString())) {
                    Toast.makeText(this, "输入有误，请检查后重新输入", Toast.LENGTH_LONG).show();
                    return;
                }
                // commit writes synchronously, so the value is stored before finish runs.
                mEditor.putLong(MEAL_DATA, Long.parseLong(mMealData.getText().toString())).commit();
                finish();
                break;
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored, so any preference change redraws the label.
        mMealDate.setText(mPrefs.getInt(TIME_VALUE, 1) + "日");

    }
}
