package com.brilenia.hotspot.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom tab strip: each view added with addView is a tab of equal width, and a click on it
 * selects it and tells the listener.
 */
public class MartianTabWidget extends LinearLayout {

    public interface OnTabSelectionChanged {
        void onTabSelectionChanged(int tabIndex, boolean clicked);
    }

    private OnTabSelectionChanged mListener;
    private int mSelectedTab = -1;

    public MartianTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child) {
        final int index = getChildCount();
        super.addView(child, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
                if (mListener != null) {
                    mListener.onTabSelectionChanged(index, true);
                }
            }
        });
    }

    public void setTabSelectionListener(OnTabSelectionChanged listener) {
        mListener = listener;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public View getChildTabViewAt(int index) {
        return getChildAt(index);
    }

    /** Marks the tab selected; the listener hears only clicks. */
    public void setCurrentTab(int index) {
        if (mSelectedTab >= 0 && mSelectedTab < getChildCount()) {
            getChildAt(mSelectedTab).setSelected(false);
        }
        mSelectedTab = index;
        getChildAt(index).setSelected(true);
    }
}
