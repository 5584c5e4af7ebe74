package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.hereweb.ChangePageCommand;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * Page 0 of the Hangzhou pager: buttons whose tags are the pages they open. Subclasses give
 * another layout through getLayout and their own @Event handlers, which are bound here too.
 */
public class HereNaviFragment extends Fragment {

    /** The pager that HereHzMainFragment moves. */
    private static final int CITY = 1;

    public int getLayout() {
        return R.layout.fragment_here_navi_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        x.view().inject(this, view);
        return view;
    }

    @Event(value = {R.id.btn_hz_news, R.id.btn_hz_gov, R.id.btn_hz_culture, R.id.btn_hz_life,
            R.id.btn_hz_travel, R.id.btn_hz_tv})
    private void onNaviClick(View v) {
        EventBus.getDefault().post(new ChangePageCommand(CITY, Integer.parseInt(v.getTag().toString())));
    }
}
