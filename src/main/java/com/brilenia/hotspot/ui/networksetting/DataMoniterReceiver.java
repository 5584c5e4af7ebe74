/*
 * Handles broadcasts, including boot completion, by running TrafficHelper.UpdateData and then
 * initNextDayData off the main thread. goAsync and a partial wake lock keep the broadcast alive
 * and the CPU awake until the posted task calls finish and releases the lock.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.orhanobut.logger.Logger;
import com.brilenia.hotspot.ui.networksetting.Utils.AsyncHandler;
import com.brilenia.hotspot.ui.networksetting.Utils.TrafficHelper;

public class DataMoniterReceiver extends BroadcastReceiver {
	public DataMoniterReceiver() {
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		final PendingResult result = goAsync();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WIFI_HOTSPOT");
		wl.acquire();

		AsyncHandler.post(new Runnable() {
			@Override
			public void run() {

				final String action = intent.getAction();
				boolean isBoot = false;
				// isBoot is true only for ACTION_BOOT_COMPLETED; every other action updates with
				// false.
				if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
					isBoot = true;
				}
				Logger.d(action + TrafficHelper.formatTime(System.currentTimeMillis()));
				TrafficHelper.UpdateData(context, isBoot);

				TrafficHelper.initNextDayData(context);
				result.finish();
				wl.release();

			}
		});
	}
}
