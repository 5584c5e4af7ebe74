package com.alibaba.sdk.android.feedback.impl;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Alibaba's feedback SDK (not served by any registry). The app's own feedback goes
 * through its server; this outside service is not rebuilt, so registering does nothing and its
 * feedback screen only says that the service is not to be had.
 */
public class FeedbackAPI {
    public static void initAnnoy(Application application, String appKey) {
    }

    public static void openFeedbackActivity(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setMessage("意见反馈服务暂不可用")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
