package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK's share controller (not served by any registry). The share
 * opens the system's share sheet with the given text.
 */
public class ShareController {

    private final ShareConfig config = new ShareConfig();

    public ShareConfig getConfig() {
        return config;
    }

    public void openShare(Activity activity, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
