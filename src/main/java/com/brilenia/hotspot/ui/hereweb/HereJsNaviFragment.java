/*
 * Navigation page for Jiangshan news. Taps on its five buttons, bound through the xUtils @Event
 * annotation, become a ChangePageCommand with city code 2 and the button's tag as page index.
 * HereWebJiangshanMainFragment uses that command to switch its pager.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.util.Log;
import android.view.View;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.here.HereNaviFragment;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.Event;

public class HereJsNaviFragment extends HereNaviFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_here_js_navi_home;
    }


    @Event(value = {R.id.btn_news_home_news, R.id.btn_news_exclusive_report,
            R.id.btn_news_notice, R.id.btn_news_tv,
            R.id.btn_news_travel
    })
    private void onNewsClick(View v) {
        if (v != null) {
            // Each bound button's tag must hold an integer page index.
            int tag = Integer.parseInt(v.getTag().toString());
            Log.i("smile", "HereJsNaviFragment onClick " + tag);
            ChangePageCommand changePageCommand = new ChangePageCommand(2, tag);
            EventBus.getDefault().post(changePageCommand);
        }
    }


}
