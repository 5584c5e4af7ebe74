package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An AppCompat screen whose content is the layout getLayout gives, set before subclasses look up
 * their views.
 */
public abstract class MyAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }

    protected abstract int getLayout();
}
