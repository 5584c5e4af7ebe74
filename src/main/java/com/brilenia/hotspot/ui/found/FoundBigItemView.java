/*
 * Reuses FoundItemView unchanged except for its layout: the parent's constructors call getLayout,
 * so this override makes every instance inflate the big item layout.
 */
package com.brilenia.hotspot.ui.found;

import android.content.Context;
import android.util.AttributeSet;

import com.brilenia.hotspot.R;

public class FoundBigItemView extends FoundItemView {

    public FoundBigItemView(Context context) {
        super(context);
    }

    public FoundBigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getLayout() {
        return R.layout.found_big_item;
    }

}
