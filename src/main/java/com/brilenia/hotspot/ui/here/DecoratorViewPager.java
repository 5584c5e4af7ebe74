package com.brilenia.hotspot.ui.here;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * A pager inside a list header: while it is touched, the parent it is given does not take the
 * swipe for itself.
 */
public class DecoratorViewPager extends ViewPager {

    private ViewGroup mNestedParent;

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup nestedParent) {
        mNestedParent = nestedParent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mNestedParent != null) {
            mNestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
