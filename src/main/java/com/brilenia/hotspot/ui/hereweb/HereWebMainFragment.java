package com.brilenia.hotspot.ui.hereweb;

import android.support.v4.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class HereWebMainFragment extends Fragment {


}
