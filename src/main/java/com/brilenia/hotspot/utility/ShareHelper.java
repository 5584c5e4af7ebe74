/*
 * Holds one lazily created ShareHelper whose controller opens the share panel with the link
 * appended to the text, e.g. content "Read" and url "u" give "Read u".
 */
package com.brilenia.hotspot.utility;

import android.app.Activity;

import com.umeng.socialize.ShareController;

/**
 * Shares a link through the share SDK.
 */
public class ShareHelper {

    private static ShareHelper instance;

    private ShareController mController = new ShareController();

    /**
     * synchronized so two threads cannot create two instances.
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public ShareController getController() {
        return mController;
    }

    public void share(Activity activity, String url, String title, String content) {
        mController.openShare(activity, title, content + " " + url);
    }
}
