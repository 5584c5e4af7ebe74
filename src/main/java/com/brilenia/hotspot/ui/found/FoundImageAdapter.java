/*
 * Feeds a ViewPager from a fixed list of views. Each page is the view at its position, added to
 * the container when the pager needs it and removed when the pager drops it.
 */
package com.brilenia.hotspot.ui.found;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages that are the given views, in order.
 */
public class FoundImageAdapter extends PagerAdapter {
    /**
     * The list is kept as passed, not copied. After changing it, call notifyDataSetChanged.
     */
    private final List<View> mViews;

    public FoundImageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so destroyItem must remove it before the same position
        // is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
