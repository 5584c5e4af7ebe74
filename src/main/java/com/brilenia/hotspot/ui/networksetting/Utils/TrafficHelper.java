package com.brilenia.hotspot.ui.networksetting.Utils;

import android.content.Context;
import android.net.TrafficStats;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.dbhelper.Data;
import com.brilenia.hotspot.dbhelper.DataDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Daily traffic bookkeeping: one Data row a day, its time the day's midnight. initWifiData and
 * initMobileData hold the traffic counters at the day's start, wifiData and mobileData the
 * day's totals, all in bytes. Wi-Fi traffic is all traffic less mobile traffic.
 */
public class TrafficHelper {

    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /** Yuan that a megabyte of mobile data costs: what the Wi-Fi traffic saved. */
    public static final double DATA_COST = 0.29;

    public static long getTodayZero() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getMonthBegin() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getTodayZero());
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The month's last millisecond. */
    public static long getMonthEnd() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getMonthBegin());
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    /** Bytes as megabytes with two decimals. */
    public static String getDataFormat(double bytes) {
        return String.format(Locale.US, "%.2f", bytes / 1024 / 1024);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    private static long getMobileBytes() {
        return TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
    }

    private static long getWifiBytes() {
        return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - getMobileBytes();
    }

    /** Makes today's row when there is none. */
    public static void initData(Context context) {
        startDay(context, getTodayZero());
    }

    /** Makes tomorrow's row ahead, starting from the counters now. */
    public static void initNextDayData(Context context) {
        startDay(context, getTodayZero() + ONE_DAY);
    }

    /**
     * The row of day; a new one starts from the counters now with no traffic.
     */
    private static Data startDay(Context context, long day) {
        DataDao dao = getDataDao(context);
        Data data = dao.queryBuilder().where(DataDao.Properties.Time.eq(day)).unique();
        if (data == null) {
            data = new Data(null, day, getWifiBytes(), 0L, getMobileBytes(), 0L);
            dao.insert(data);
        }
        return data;
    }

    /**
     * Writes today's totals from the counters. The counters restart at a boot (isBoot), or fall
     * below the day's start; then the start moves so that the totals so far are kept.
     */
    public static void UpdateData(Context context, boolean isBoot) {
        Data data = startDay(context, getTodayZero());
        long wifi = getWifiBytes();
        long mobile = getMobileBytes();
        if (isBoot || wifi < data.getInitWifiData() || mobile < data.getInitMobileData()) {
            data.setInitWifiData(wifi - data.getWifiData());
            data.setInitMobileData(mobile - data.getMobileData());
        } else {
            data.setWifiData(wifi - data.getInitWifiData());
            data.setMobileData(mobile - data.getInitMobileData());
        }
        getDataDao(context).update(data);
    }

    private static DataDao getDataDao(Context context) {
        return ((MyApplication) context.getApplicationContext()).getDaoSession().getDataDao();
    }
}
