/*
 * Registers the fragment with the default EventBus when it is created and unregisters it when it
 * is destroyed. Subclasses' event handlers therefore receive posts only between those two points.
 */
package com.brilenia.hotspot.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * A fragment that receives EventBus events while it lives.
 */
public class EventbusFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here drops the bus's reference to the fragment, so no event reaches it
        // after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
