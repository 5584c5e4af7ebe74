package com.brilenia.hotspot.ui.networksetting.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of the plan settings, placed in layouts.
 */
public class CustomPicker extends NumberPicker {

    public CustomPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
