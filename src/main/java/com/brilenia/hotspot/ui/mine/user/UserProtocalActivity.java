/*
 * Shows the user agreement page under the app's title bar, whose back button closes it.
 */
package com.brilenia.hotspot.ui.mine.user;

import android.app.Activity;
import android.os.Bundle;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.ActionBarHelper;

/**
 * Shows the user agreement.
 */
public class UserProtocalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocal);
        // This runs after setContentView because the helper wraps the content already set, and the
        // null submit text keeps tv_submit hidden.
        ActionBarHelper.setupActionBar(this, getString(R.string.title_activity_protocal), null);
    }
}
