/*
 * Supplies a fragment whose onCreateView inflates R.layout.fragment_manage_password and returns
 * it, with no state or logic of its own.
 */
package com.brilenia.hotspot.ui.mine.user;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenia.hotspot.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class ManagePasswordFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_manage_password, container, false);
        return rootView;
    }
}
