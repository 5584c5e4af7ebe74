package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/**
 * Stand-in for Alibaba's feedback SDK (not served by any registry). The app's own feedback goes
 * through its server; this outside service is not rebuilt, so registering does nothing.
 */
public class FeedbackAPI {
    public static void initAnnoy(Application application, String appKey) {
    }
}
