/*
 * Once the view exists, passes drawable tutorial_2 to the base fragment's setBackImage. Unlike
 * TutorialPage2, it sets no go listener.
 */
package com.brilenia.hotspot.ui;

import android.os.Bundle;
import android.view.View;

import com.brilenia.hotspot.R;

/**
 * Tutorial page 2.
 */
public class TutorialPage1 extends TutorialBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackImage(R.drawable.tutorial_2);
    }
}
