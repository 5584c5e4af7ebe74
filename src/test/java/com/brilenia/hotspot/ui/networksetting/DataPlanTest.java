/*
 * Robolectric tests of the data-usage monitor, the plan and warning settings, and the broadcast
 * receiver that writes one Data row per day. Each test instance captures the current mobile and
 * WiFi traffic counters, today's midnight and another day of this month, and seeds the Data table
 * relative to those values. A Data row holds its day, then WiFi start, WiFi total, mobile start
 * and mobile total; today's totals come from the counters less the starts, other days keep their
 * stored totals. Plan settings go through SharedPreferences, so each settings screen is checked by
 * opening a fresh one.
 */
package com.brilenia.hotspot.ui.networksetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.Data;
import com.brilenia.hotspot.dbhelper.DataDao;
import com.brilenia.hotspot.ui.networksetting.Utils.TrafficHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataPlanTest {

    private static final long MB = 1024 * 1024;

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final DataDao dao = app.getDaoSession().getDataDao();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Read when JUnit creates the test instance, which it does for each test, so every test
     * measures from its own counter reading.
     */
    private final long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
    /**
     * WiFi traffic is everything the device counted less the mobile part.
     */
    private final long wifi = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - mobile;
    private final long today = TrafficHelper.getTodayZero();
    /** Another day of this month. */
    private final long otherDay = today == TrafficHelper.getMonthBegin() ? today + TrafficHelper.ONE_DAY : TrafficHelper.getMonthBegin();

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Renders every cell of the summary grid and joins each sum and label as "sum label;", so one
     * string holds the whole grid in order.
     */
    private static String grid(NetworkDataMoniterActivity monitor) {
        GridView grid = (GridView) monitor.findViewById(R.id.data_grid);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            cells.append(text(cell, R.id.data_sum)).append(' ').append(text(cell, R.id.data_info)).append(';');
        }
        return cells.toString();
    }

    @Test
    public void theMonitorAddsUpTheMonthTodayAndWifiWithItsCostAndOpensThePlanSettings() {
        dao.insert(new Data(null, today, wifi - 3 * MB, 0L, mobile - MB, 0L));
        dao.insert(new Data(null, otherDay, 0L, 10 * MB, 0L, 2 * MB));
        // The plan size is stored in megabytes as a long, and the monitor shows it with an MB
        // suffix.
        prefs.edit().putLong(MonthMealSettingsActivity.MEAL_DATA, 2048).commit();

        NetworkDataMoniterActivity monitor = Robolectric.setupActivity(NetworkDataMoniterActivity.class);
        assertEquals("本月已用 16.00MB;今日已用 4.00MB;本月WiFi 13.00MB;节省费用 3.77元;", grid(monitor));
        assertEquals("2048MB", text(monitor, R.id.wifi_meal));

        monitor.findViewById(R.id.wifi_navigator_content1).performClick();
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.moniter_detail_page).getVisibility());
        ListView days = (ListView) monitor.findViewById(R.id.data_list);
        assertEquals(2, days.getAdapter().getCount());
        // The day list is not assumed to have a fixed order, so today's row is picked by which of
        // the two days is later.
        View todayRow = days.getAdapter().getView(today > otherDay ? 0 : 1, null, days);
        assertEquals("3.00MB", text(todayRow, R.id.wifi_data));
        assertEquals("1.00MB", text(todayRow, R.id.mobile_data));
        // Back from the detail page only returns to the summary page and must not finish the
        // activity.
        monitor.onBackPressed();
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.moniter_manger_page).getVisibility());
        assertTrue(!monitor.isFinishing());

        monitor.findViewById(R.id.setting_btn).performClick();
        Intent settings = shadowOf(monitor).getNextStartedActivity();
        assertEquals(WifiMealSettings.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the month total as text in the month_data extra.
        assertEquals("16.00MB", settings.getStringExtra("month_data"));
    }

    @Test
    public void onlyTodaysRowFollowsTheCountersAndACounterResetKeepsItsTotals() {
        dao.insert(new Data(null, today, wifi + MB, 7 * MB, mobile + MB, MB));
        NetworkDataMoniterActivity monitor = Robolectric.setupActivity(NetworkDataMoniterActivity.class);
        assertTrue(grid(monitor), grid(monitor).startsWith("本月已用 8.00MB;"));
        Data row = dao.loadAll().get(0);
        assertEquals("the start moves back by the totals", wifi - 7 * MB, row.getInitWifiData().longValue());
        assertEquals(mobile - MB, row.getInitMobileData().longValue());
        String again = grid(Robolectric.setupActivity(NetworkDataMoniterActivity.class));
        assertTrue(again, again.startsWith("本月已用 8.00MB;今日已用 8.00MB;本月WiFi 7.00MB;"));

        // The current day-of-year is taken first and set again after going back a year, so the row
        // lands on the same day number one year earlier.
        Calendar lastYear = Calendar.getInstance();
        int day = lastYear.get(Calendar.DAY_OF_YEAR);
        lastYear.setTimeInMillis(today);
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.DAY_OF_YEAR, day);
        dao.deleteAll();
        dao.insert(new Data(null, lastYear.getTimeInMillis(), wifi - 5 * MB, 2 * MB, mobile, 0L));
        monitor = Robolectric.setupActivity(NetworkDataMoniterActivity.class);
        monitor.findViewById(R.id.wifi_navigator_content1).performClick();
        ListView days = (ListView) monitor.findViewById(R.id.data_list);
        assertEquals("a day of last year keeps its total", "2.00MB", text(days.getAdapter().getView(0, null, days), R.id.wifi_data));
    }

    @Test
    public void thePlanSettingsKeepThePlanTheResetDayAndTheWarning() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("中国移动");
        WifiMealSettings settings = Robolectric.buildActivity(WifiMealSettings.class,
                new Intent().putExtra("month_data", "16.00MB")).setup().get();
        assertEquals("16.00MB", text(settings, R.id.wifi_today_data));
        assertEquals("中国移动", text(settings, R.id.wifi_meal_prove));
        // With nothing saved the plan reads 0 MB reset on day 1.
        assertEquals("0MB/1日", text(settings, R.id.wifi_meal));
        NumberPicker percent = (NumberPicker) settings.findViewById(R.id.percent_picker);
        assertEquals(View.GONE, percent.getVisibility());
        ((Switch) settings.findViewById(R.id.wifi_meal_switch)).setChecked(true);
        assertEquals(View.VISIBLE, percent.getVisibility());
        percent.setValue(90);
        // NumberPicker.setValue does not notify its listener, so the listener is called by hand
        // with an old value of 85 and the new 90.
        shadowOf(percent).getOnValueChangeListener().onValueChange(percent, 85, 90);
        assertEquals("90%", text(settings, R.id.wifi_meal_percent));
        assertEquals(90, prefs.getInt(WifiMealSettings.PERCENT_VALUE, 0));

        settings.findViewById(R.id.wifi_meal_content).performClick();
        assertEquals(MonthMealSettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        MonthMealSettingsActivity plan = Robolectric.setupActivity(MonthMealSettingsActivity.class);
        // Saving with the plan field still empty is refused with the input error toast.
        plan.findViewById(R.id.action_menu_txt).performClick();
        assertEquals("输入有误，请检查后重新输入", ShadowToast.getTextOfLatestToast());

        // Opening the day picker twice must leave one dialog fragment, so a second open replaces
        // the first instead of stacking.
        for (int i = 0; i < 2; i++) {
            plan.findViewById(R.id.wifi_meal_percent_content).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the earlier picker is replaced", 1, plan.getFragmentManager().getFragments().size());
        DialogFragment picker = (DialogFragment) plan.getFragmentManager().findFragmentByTag("time_picker");
        ((NumberPicker) picker.getView().findViewById(R.id.time_picker)).setValue(5);
        picker.getView().findViewById(R.id.set_Button).performClick();
        assertEquals("5日", text(plan, R.id.wifi_meal_date));

        ((TextView) plan.findViewById(R.id.wifi_meal_data)).setText("2048");
        plan.findViewById(R.id.action_menu_txt).performClick();
        assertTrue(plan.isFinishing());
        // A fresh settings screen reads back the plan size and the reset day saved here.
        assertEquals("2048MB/5日", text(Robolectric.setupActivity(WifiMealSettings.class), R.id.wifi_meal));
    }

    @Test
    public void theReceiverWritesTheDaysRowOnBootAndLater() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitForRows(2);
        Data row = dao.queryBuilder().where(DataDao.Properties.Time.eq(today)).unique();
        assertEquals("a boot starts the day from the counters", wifi, row.getInitWifiData().longValue());
        assertEquals(1, dao.queryBuilder().where(DataDao.Properties.Time.eq(today + TrafficHelper.ONE_DAY)).count());

        row.setInitWifiData(wifi - 5 * MB);
        dao.update(row);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        long end = System.currentTimeMillis() + 5000;
        // The receiver's work is not done at once, so the loop runs the looper, sleeps and reloads
        // the row until the total is 5 MB or 5 s have passed.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dao.refresh(row);
        } while (row.getWifiData() != 5 * MB && System.currentTimeMillis() < end);
        assertEquals("later the day's total is the counters less the start", 5 * MB, row.getWifiData().longValue());
    }

    /**
     * Polls for up to 5 s, running the looper and sleeping 20 ms each turn, then asserts the exact
     * count, so extra rows fail as well as missing ones.
     */
    private void waitForRows(int rows) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (dao.count() < rows && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(rows, dao.count());
    }
}
