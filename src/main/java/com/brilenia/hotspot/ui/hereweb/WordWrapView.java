/*
 * Measures and places its children in rows, left to right, with mSpacing pixels between neighbours
 * and between rows. A child moves to a new row when it would cross the right padding. onMeasure
 * and onLayout run the same wrapping pass, the first to total the height and the second to place
 * the children, so the two must stay identical.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit.
 */
public class WordWrapView extends ViewGroup {

    private static final int SPACING_DP = 8;
    private final int mSpacing;

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels. At density 2.0 this gives 16 px.
        mSpacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may be as wide as the whole view but gets no height limit.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > left-padding test keeps the first child of a row on that row even if it is
            // too wide. For example, with width 300, no padding, spacing 16 and three children 120
            // wide: x goes 0, then 136, and 136 + 120 = 256 fits, then x is 272, and 272 + 120 =
            // 392 > 300, so the third child wraps.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's bottom plus the bottom padding, adjusted to the parent's
        // limit by resolveSize. The width is always the spec's size.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Must repeat onMeasure's wrapping test exactly, or children would land in rows other
            // than the ones measured.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            // Coordinates are relative to this view, and each child keeps its measured size.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
