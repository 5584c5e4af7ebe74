package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the zxing QR scanner screen (a camera device, not rebuilt): it closes at once,
 * having scanned nothing.
 */
public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
