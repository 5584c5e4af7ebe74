package com.brilenia.hotspot.ui;

import android.app.Activity;
import android.app.Dialog;

import com.brilenia.hotspot.R;

/**
 * A modal progress dialog shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
