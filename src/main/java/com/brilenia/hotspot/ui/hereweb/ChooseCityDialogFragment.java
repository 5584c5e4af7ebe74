/*
 * Dialog fragment showing the city-choice layout and keeping a reference to its word-wrap
 * container; the dialog_style is applied in onCreate, before any view is created.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenia.hotspot.R;

public class ChooseCityDialogFragment extends DialogFragment {

    private WordWrapView mwordwrapview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as ChooseCityActivity, inflated without a parent.
        View v = inflater.inflate(R.layout.activity_city, null);
        mwordwrapview = (WordWrapView) v.findViewById(R.id.wordwrapview);
        return v;
    }
}
