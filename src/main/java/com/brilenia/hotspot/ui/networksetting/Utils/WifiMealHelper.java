package com.brilenia.hotspot.ui.networksetting.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The mobile carrier, for the data plan settings.
 */
public class WifiMealHelper {

    /** The SIM's carrier name, or "未知运营商" without one. */
    public static String getProvidersName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return TextUtils.isEmpty(name) ? "未知运营商" : name;
    }
}
