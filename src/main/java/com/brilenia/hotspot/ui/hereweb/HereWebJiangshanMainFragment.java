/*
 * Jiangshan variant of the category pager, supplying the pages, icons and page switching for
 * HereHzMainFragment. getItemFragment returns HereJsNaviFragment for position 0, a tabbed page for
 * a category with children, and a WebChildFragment for any other category. Each page it builds
 * receives the category and its position as arguments.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.ui.here.HereHzMainFragment;

import java.util.List;

public class HereWebJiangshanMainFragment extends HereHzMainFragment {

    public static final String TAG = HereWebJiangshanMainFragment.class.getSimpleName();

    protected int[] TITLE = {
            R.string.js_news,
            R.string.js_hot,
            R.string.js_notice

            , R.string.js_tv
            , R.string.js_travel
    };

    protected int[] ICONS = {
            R.drawable.zhjs_home_icon_1,
            R.drawable.zhjs_home_icon_2,
            R.drawable.zhjs_home_icon_3

            , R.drawable.zhjs_home_icon_4
            , R.drawable.zhjs_home_icon_8
            , R.drawable.zhjs_home_icon_7
    };

    @Override
    public void onEventMainThread(ChangePageCommand changePageCommand) {
        Log.v(TAG, "Jiangshan onEventMainThread: " + changePageCommand.PageIndex);
        // Only commands carrying city code 2, as posted by HereJsNaviFragment, move this pager,
        // and the move is animated.
        if (changePageCommand.City == 2)
            mViewPager.setCurrentItem(changePageCommand.PageIndex, true);
    }

    @Override
    protected Fragment getItemFragment(List<NewsCategory> list, int position) {
        Logger.t(TAG).d("Jiangshan: getItemFragment");
        if (list == null)
            return null;
        else {
            Bundle args = new Bundle();
            args.putSerializable(WebChildFragment.ITEM_KEY, list.get(position));
            args.putInt(WebChildFragment.INDEX_KEY, position);

            Fragment f = null;
            if (position == 0) {
                f = new HereJsNaviFragment();
            } else if (list.get(position).getHaschild().shortValue() > 0) {
                f = new WebChildWithTabHostFragment();
            } else {
                WebChildFragment bd = new WebChildFragment();
                bd.setCityNameAndPos("jiangshan", position);

                f = bd;
            }

            // Arguments are set on whichever page was chosen, including the navigation page at
            // position 0.
            f.setArguments(args);
            return f;

        }
    }

    @Override
    public int getIcon(int index) {
        // Wraps around the six icons: index 7 gives 7 % 6 = 1, the second icon.
        return ICONS[(index % ICONS.length)];
    }
}
