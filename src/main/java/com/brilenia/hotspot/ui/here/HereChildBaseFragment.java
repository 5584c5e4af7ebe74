/*
 * Fragment whose whole view is the fragment_here_child_base layout, inflated without being
 * attached to the container.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenia.hotspot.R;

public class HereChildBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_here_child_base, container, false);
    }
}
