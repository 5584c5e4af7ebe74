/*
 * Shows a data-usage screen with a four-cell summary grid, a list fed by DataMoniterAdapter, and
 * two panels that navigator taps switch between. The grid figures are computed once, when the view
 * is built, from Data rows read through DataDao. Each row holds a baseline of the device-wide
 * TrafficStats counters plus stored mobile and Wi-Fi totals. For today's row, usage is the live
 * counters minus that baseline; past rows contribute their stored totals. The monthly total is
 * kept as text and passed to WifiMealSettings, and onResume shows the value saved under
 * MonthMealSettingsActivity.MEAL_DATA.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.Data;
import com.brilenia.hotspot.dbhelper.DataDao;
import com.brilenia.hotspot.ui.networksetting.Utils.TrafficHelper;
import com.brilenia.hotspot.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkDataMoniterActivity extends Activity implements View.OnClickListener {
    SharedPreferences mPrefs;
    SimpleAdapter mSimpleAdaper;
    GridView mGridView;
    ListView mList;
    DataMoniterAdapter mAdapter;
    /**
     * Row maps backing the grid's SimpleAdapter, filled by initGridData with the keys "icon",
     * "sum" and "info".
     */
    List<Map<String, Object>> data;
    Animation mGoAnimation;
    Animation mEnterAnimation;
    LinearLayout mWifiDetailNagvator1;
    LinearLayout mWifiDetailNagvator2;
    LinearLayout mWifiManagerPage;
    LinearLayout mWifiDeatailPage;
    Button mSettingsBtn;
    ImageView mSettings;
    /**
     * Empty until case 0 of initGridData runs; onClick sends it as the "month_data" extra.
     */
    String mMonthData = "";

    TextView mMeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_moniter);
        Utils.setupActionBar(this, getResources().getString(R.string.data_monitor), null, R.drawable.ll_2_icon_sz, true);
        // Must be set before onResume, which reads the meal value from these preferences right
        // after onCreate.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Builds every view before onResume runs, so mMeal is non-null when onResume sets its
        // text.
        initView();

    }

    private void initView() {
        mList = (ListView) findViewById(R.id.data_list);
        mAdapter = new DataMoniterAdapter(this);
        mList.setAdapter(mAdapter);

        mGridView = (GridView) findViewById(R.id.data_grid);
        String[] from = {"icon", "sum", "info"};
        data = new ArrayList<Map<String, Object>>();
        // The list is filled before the adapter is created, so the grid shows all cells on its
        // first layout.
        initGridData();
        mSimpleAdaper = new SimpleAdapter(this, data,
                R.layout.data_grid_item, from, new int[]{R.id.data_icon,
                R.id.data_sum, R.id.data_info});
        mGridView.setAdapter(mSimpleAdaper);
        // Posted so it runs after layout, when the first cell has a measured height; the grid is
        // then sized for two rows of that height plus 4 px, e.g. a 120 px cell gives 244.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                View sourroundView = mGridView.getChildAt(0);
                // With no cells laid out, the grid keeps its layout height.
                if (sourroundView != null) {
                    int height = sourroundView.getHeight() * 2 + 4;
                    LinearLayout.LayoutParams linearParams =
                            (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                    linearParams.height = height;
                    mGridView.setLayoutParams(linearParams);
                }
            }
        });

        mSettings = (ImageView) findViewById(R.id.action_menu_img);
        mSettings.setOnClickListener(this);

        mGoAnimation = AnimationUtils.loadAnimation(this, R.anim.page_go_animation);
        mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.page_enter_animation);
        // Both navigator views and both settings views share this activity's onClick, which
        // dispatches on view id.
        mWifiDetailNagvator1 = (LinearLayout) findViewById(R.id.wifi_navigator_content1);
        mWifiDetailNagvator1.setOnClickListener(this);
        mWifiDetailNagvator2 = (LinearLayout) findViewById(R.id.wifi_navigator_content2);
        mWifiDetailNagvator2.setOnClickListener(this);
        mWifiManagerPage = (LinearLayout) findViewById(R.id.moniter_manger_page);
        mWifiDeatailPage = (LinearLayout) findViewById(R.id.moniter_detail_page);

        mSettingsBtn = (Button) findViewById(R.id.setting_btn);
        mSettingsBtn.setOnClickListener(this);

        mMeal = (TextView) findViewById(R.id.wifi_meal);
    }

    /**
     * One grid cell per entry of the data_grid_item array; the loop index picks which figure is
     * computed. An index above 3 keeps the default icon and the text "0".
     */
    private void initGridData() {
        String[] middleItems = getResources().getStringArray(R.array.data_grid_item);
        for (int i = 0; i < middleItems.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            int imageId = R.drawable.ll_4_icon_byyy;
            String infoString = "0";
            switch (i) {
                case 0:
                    TrafficHelper.getMonthBegin();
                    imageId = R.drawable.ll_4_icon_byyy;
                    DataDao dataDao = MyApplication.getInstance().getDaoSession().getDataDao();
                    // Rows whose Time lies between the month begin and end; each row is read as
                    // one day's record.
                    List<Data> list = dataDao.queryBuilder()
                            .where(DataDao.Properties.Time.between(TrafficHelper.getMonthBegin(),
                                    TrafficHelper.getMonthEnd()))
                            .list();
                    long monthData = 0;
                    if (list != null && list.size() > 0) {
                        //calculate data month
                        for (Data data : list) {
                            //judge if it is today
                            Calendar c = Calendar.getInstance();
                            // Only the day of year is compared, so a row counts as today's when
                            // its day number matches the current one.
                            int today = c.get(Calendar.DAY_OF_YEAR);
                            c.setTimeInMillis(data.getTime());
                            int day = c.get(Calendar.DAY_OF_YEAR);
                            if (day == today) {
                                long total = TrafficStats.getTotalRxBytes()
                                        + TrafficStats.getTotalTxBytes();
                                long totalMobileData = TrafficStats.getMobileRxBytes() + TrafficStats
                                        .getMobileTxBytes();
                                // Wi-Fi is everything not counted as mobile, so it includes
                                // traffic on any other interface.
                                long totalWifiData = total - totalMobileData;
                                // The counters have dropped below the stored baseline, as after a
                                // reboot resets TrafficStats. The baseline becomes the current
                                // values less the stored totals, as in TrafficHelper.UpdateData,
                                // and the row is saved, so the totals so far stay in later figures.
                                // Now only the stored totals are counted.
                                if (totalMobileData < data.getInitMobileData() || totalWifiData < data.getInitWifiData()) {
                                    // E.g. a stored mobile total of 300 with the counter now at 50
                                    // gives a baseline of -250, so later reads yield 50 - (-250) =
                                    // 300 and keep counting from there.
                                    data.setInitMobileData(totalMobileData - data.getMobileData());
                                    data.setInitWifiData(totalWifiData - data.getWifiData());
                                    data.setWifiData(data.getWifiData());
                                    data.setMobileData(data.getMobileData());
                                    dataDao.insertOrReplace(data);
                                    monthData += data.getMobileData() + data.getWifiData();
                                } else {
                                    // Normal case: e.g. baselines of 1,000 mobile and 5,000 Wi-Fi
                                    // bytes with counters now at 1,600 and 5,900 add 600 + 900 =
                                    // 1,500.
                                    monthData += totalMobileData - data.getInitMobileData() + totalWifiData - data.getInitWifiData();
                                }
                            } else {
                                // Past days add their stored totals only, because the live
                                // counters describe today.
                                monthData += data.getMobileData() + data.getWifiData();
                            }
                        }

                    }
                    // Formatted by TrafficHelper.getDataFormat and given an "MB" suffix.
                    infoString = TrafficHelper.getDataFormat(monthData) +
                                 "MB";
                    TrafficHelper.formatTime(TrafficHelper.getMonthBegin());
                    TrafficHelper.formatTime(TrafficHelper.getMonthEnd());
                    // Kept so the settings screen receives the same monthly text shown in the
                    // grid.
                    mMonthData = infoString;
                    break;
                case 1:
                    imageId = R.drawable.ll_5_icon_jryy;

                    dataDao = MyApplication.getInstance().getDaoSession().getDataDao();
                    // The window runs from today's midnight to one day less 1000 ms, so only
                    // today's rows match.
                    list = dataDao.queryBuilder()
                            .where(DataDao.Properties.Time.between(TrafficHelper.getTodayZero(),
                                    (TrafficHelper.getTodayZero() + TrafficHelper.ONE_DAY - 1000)))
                            .list();
                    // With no row for today, the cell keeps "0".
                    if (list != null && list.size() > 0) {
                        // Only the first matching row is used; today's usage is the live counters
                        // minus its baselines.
                        Data data = list.get(0);
                        long totalData = TrafficStats.getTotalRxBytes()
                                + TrafficStats.getTotalTxBytes();
                        long totalMobileData = TrafficStats.getMobileRxBytes() + TrafficStats
                                .getMobileTxBytes();
                        long totalWifiData = totalData - totalMobileData;
                        long todayData = totalMobileData - data.getInitMobileData()
                                + totalWifiData - data.getInitWifiData();
                        infoString = TrafficHelper.getDataFormat(todayData) +
                                     "MB";
                    }
                    // No row is written here; this case only reads.
                    break;
                case 2:
                    imageId = R.drawable.ll_6_icon_sywifi;

                    dataDao = MyApplication.getInstance().getDaoSession().getDataDao();
                    list = dataDao.queryBuilder()
                            .where(DataDao.Properties.Time.between(TrafficHelper.getMonthBegin(),
                                    TrafficHelper.getMonthEnd()))
                            .list();
                    long monthWifiData = 0;
                    if (list != null && list.size() > 0) {
                        //calculate data month
                        for (Data data : list) {
                            //judge if it is today
                            Calendar c = Calendar.getInstance();
                            int today = c.get(Calendar.DAY_OF_YEAR);
                            c.setTimeInMillis(data.getTime());
                            int day = c.get(Calendar.DAY_OF_YEAR);
                            if (day == today) {
                                long total = TrafficStats.getTotalRxBytes()
                                        + TrafficStats.getTotalTxBytes();
                                long totalMobileData = TrafficStats.getMobileRxBytes() + TrafficStats
                                        .getMobileTxBytes();
                                long totalWifiData = total - totalMobileData;
                                // Here only a drop in the Wi-Fi counter triggers rebasing,
                                // although both baselines are reset and the row is saved.
                                if (totalWifiData < data.getInitWifiData()) {
                                    data.setInitMobileData(totalMobileData - data.getMobileData());
                                    data.setInitWifiData(totalWifiData - data.getWifiData());
                                    data.setWifiData(data.getWifiData());
                                    data.setMobileData(data.getMobileData());
                                    dataDao.insertOrReplace(data);
                                    monthWifiData += data.getWifiData();
                                } else {
                                    // Adds today's live Wi-Fi usage above the stored baseline.
                                    monthWifiData += totalWifiData - data.getInitWifiData();
                                }
                            } else {
                                // Past days add their stored Wi-Fi totals.
                                monthWifiData += data.getWifiData();
                            }
                        }

                    }
                    infoString = TrafficHelper.getDataFormat(monthWifiData) +
                                 "MB";
                    break;
                case 3:
                    imageId = R.drawable.ll_7_icon_jsfy;

                    dataDao = MyApplication.getInstance().getDaoSession().getDataDao();
                    list = dataDao.queryBuilder()
                            .where(DataDao.Properties.Time.between(TrafficHelper.getMonthBegin(),
                                    TrafficHelper.getMonthEnd()))
                            .list();
                    // Reuses the variable from case 2, reset to zero, and rebuilds the monthly
                    // Wi-Fi sum the same way before converting it.
                    monthWifiData = 0;
                    if (list != null && list.size() > 0) {
                        //calculate data month
                        for (Data data : list) {
                            //judge if it is today
                            Calendar c = Calendar.getInstance();
                            int today = c.get(Calendar.DAY_OF_YEAR);
                            c.setTimeInMillis(data.getTime());
                            int day = c.get(Calendar.DAY_OF_YEAR);
                            if (day == today) {
                                long total = TrafficStats.getTotalRxBytes()
                                        + TrafficStats.getTotalTxBytes();
                                long totalMobileData = TrafficStats.getMobileRxBytes() + TrafficStats
                                        .getMobileTxBytes();
                                long totalWifiData = total - totalMobileData;
                                if (totalWifiData < data.getInitWifiData()) {
                                    data.setInitMobileData(totalMobileData - data.getMobileData());
                                    data.setInitWifiData(totalWifiData - data.getWifiData());
                                    data.setWifiData(data.getWifiData());
                                    data.setMobileData(data.getMobileData());
                                    dataDao.insertOrReplace(data);
                                    monthWifiData += data.getWifiData();
                                } else {
                                    monthWifiData += totalWifiData - data.getInitWifiData();
                                }
                            } else {
                                monthWifiData += data.getWifiData();
                            }
                        }

                    }
                    // The monthly Wi-Fi sum is multiplied by TrafficHelper.DATA_COST, formatted,
                    // and given a currency suffix.
                    infoString = TrafficHelper.getDataFormat(monthWifiData * TrafficHelper.DATA_COST) +
                                 "元";
                    break;
            }
            // These keys must match the from array in initView, or the grid's views stay empty.
            map.put("icon", imageId);
            map.put("sum", middleItems[i]);
            map.put("info", infoString);
            // Appends in array order, so grid position matches the index chosen by the switch.
            data.add(map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 means nothing has been saved, so the label keeps its layout text. Running in onResume
        // refreshes the label after returning from the settings screen.
        long data = mPrefs.getLong(MonthMealSettingsActivity.MEAL_DATA, -1);
        if (data != -1) {
            // The stored number is shown with an "MB" suffix, with no formatting.
            mMeal.setText(data + "MB");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in initView reach this method, so other ids do nothing.
        switch (v.getId()) {
            case R.id.wifi_navigator_content1:
                // The detail and manager panels are kept mutually exclusive: showing one hides the
                // other.
                mWifiDeatailPage.setVisibility(View.VISIBLE);
                mWifiManagerPage.setVisibility(View.GONE);
                break;
            case R.id.wifi_navigator_content2:
                //change page
                mWifiDeatailPage.setVisibility(View.GONE);
                mWifiManagerPage.setVisibility(View.VISIBLE);
                break;
            case R.id.action_menu_img:
            // Both the action-bar image and the settings button open the same screen with the
            // current monthly text.
            case R.id.setting_btn:
                Intent intent = new Intent(this, WifiMealSettings.class);
                intent.putExtra("month_data", mMonthData);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden manager panel means the detail panel is showing, so back returns to the manager
        // panel instead of closing the activity.
        if (mWifiManagerPage.getVisibility() == View.GONE) {
            mWifiDeatailPage.setVisibility(View.GONE);
            mWifiManagerPage.setVisibility(View.VISIBLE);
        } else {
            // Only from the manager panel does back fall through to the default behaviour and
            // finish the activity.
            super.onBackPressed();
        }
    }
}
