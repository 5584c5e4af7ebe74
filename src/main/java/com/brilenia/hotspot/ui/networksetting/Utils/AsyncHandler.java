package com.brilenia.hotspot.ui.networksetting.Utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work one piece at a time on a background looper.
 */
public class AsyncHandler {

    private static Handler sHandler;

    public static synchronized void post(Runnable r) {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("AsyncHandler");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        sHandler.post(r);
    }
}
