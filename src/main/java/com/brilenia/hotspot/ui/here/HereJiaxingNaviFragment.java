package com.brilenia.hotspot.ui.here;

import android.view.View;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.hereweb.ChangePageCommand;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.Event;

/**
 * Page 0 of the Jiaxing pager: its buttons move HereWebJiaxingMainFragment (city 4) to the page in
 * their tag.
 */
public class HereJiaxingNaviFragment extends HereNaviFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_here_jx_navi_home;
    }

    @Event(value = {R.id.btn_jx_news, R.id.btn_jx_convince, R.id.btn_jx_websites})
    private void onJiaxingClick(View v) {
        EventBus.getDefault().post(new ChangePageCommand(4, Integer.parseInt(v.getTag().toString())));
    }
}
