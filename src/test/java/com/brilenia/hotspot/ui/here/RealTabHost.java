package com.brilenia.hotspot.ui.here;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run in every test (robolectric.properties names it).
 * Robolectric's TabHost shadow calls the tab listener even for the tab already shown, which the
 * platform doesn't, so a listener that selects its tab again (WebChildWithTabHostFragment's) would
 * never return.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's own tab spec, which the framework's TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
