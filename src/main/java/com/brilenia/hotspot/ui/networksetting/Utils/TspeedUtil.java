package com.brilenia.hotspot.ui.networksetting.Utils;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.interfaces.TspeedComplete;
import com.brilenia.hotspot.utility.Config;

import java.util.Locale;

/**
 * The speed test: downloads test data from the app's server for TEST_MILLIS, shows the speed as it
 * goes, then shows the average on the dial and reports it to the TspeedComplete.
 */
public class TspeedUtil {

    private static final int TEST_MILLIS = 5000;
    /** The shown speed changes at most this often. */
    private static final int UPDATE_MILLIS = 500;
    /** Bytes of each download. */
    private static final int PART_SIZE = 256 * 1024;

    private final Activity mActivity;
    private final TspeedComplete mComplete;
    private TextView mSpeedResult;
    private TextView mArcSpeed;
    private NetWorkSpeedArc mArc;
    private TextView mUnit;
    private TextView mSpeedTitle;

    public TspeedUtil(Activity activity, TspeedComplete complete) {
        mActivity = activity;
        mComplete = complete;
    }

    /** signalResult is the screen's own: it shows the signal, not the speed. */
    public void setShowText(TextView speedResult, TextView arcSpeed, NetWorkSpeedArc arc, TextView unit,
                            TextView speedTitle, TextView signalResult) {
        mSpeedResult = speedResult;
        mArcSpeed = arcSpeed;
        mArc = arc;
        mUnit = unit;
        mSpeedTitle = speedTitle;
    }

    /** Runs on a thread of its own; a failed download ends the test early. */
    public void startTest() {
        final String url = Config.HOST + "wasuxfi/speedtest?size=" + PART_SIZE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                long shown = start;
                long bytes = 0;
                while (SystemClock.elapsedRealtime() - start < TEST_MILLIS && ReadFile.getFileFromUrl(url) != null) {
                    bytes += PART_SIZE;
                    long now = SystemClock.elapsedRealtime();
                    if (now - shown >= UPDATE_MILLIS) {
                        shown = now;
                        show(bytes * 1000 / (now - start), 0, false);
                    }
                }
                long used = Math.max(1, SystemClock.elapsedRealtime() - start);
                show(bytes * 1000 / used, (int) used, true);
            }
        }).start();
    }

    /** usedTime: the test's milliseconds, reported when done. */
    private void show(final long bytesPerSecond, final int usedTime, final boolean done) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] speed = format(bytesPerSecond);
                mSpeedResult.setText(speed[0] + speed[1]);
                mArcSpeed.setText(speed[0]);
                mUnit.setText(speed[1]);
                if (done) {
                    mSpeedTitle.setText(R.string.average_speed);
                    mArc.drawSmallDot((int) Math.min(Integer.MAX_VALUE, bytesPerSecond));
                    mComplete.tSpeedComplete(speed[0] + speed[1], usedTime);
                }
            }
        });
    }

    /** The number and the unit of a speed, e.g. {"1.5", "MB/s"}. */
    static String[] format(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return new String[]{String.valueOf(bytesPerSecond), "b/s"};
        } else if (bytesPerSecond < 1024 * 1024) {
            return new String[]{String.format(Locale.US, "%.1f", bytesPerSecond / 1024.0), "KB/s"};
        }
        return new String[]{String.format(Locale.US, "%.1f", bytesPerSecond / (1024.0 * 1024)), "MB/s"};
    }
}
