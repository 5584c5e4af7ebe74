/*
 * Once the view exists, passes drawable tutorial_3 to setBackImage and also calls the base
 * fragment's setGoListener, which TutorialPage1 does not call.
 */
package com.brilenia.hotspot.ui;

import android.os.Bundle;
import android.view.View;

import com.brilenia.hotspot.R;

/**
 * Tutorial page 3, the last: its button leads home.
 */
public class TutorialPage2 extends TutorialBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackImage(R.drawable.tutorial_3);
        setGoListener();
    }
}
