/*
 * Alert dialog telling the user that the scan found no network.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brilenia.hotspot.R;

/**
 * Says that the scan found no network.
 */
public class NoWifiDialog extends AlertDialog {

    public NoWifiDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.no_wifi_found));
        // With a null listener, pressing OK only dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
