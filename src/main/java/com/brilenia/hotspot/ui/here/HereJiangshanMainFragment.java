/*
 * Shows a pager with five fixed tabs whose pages are built from hardcoded settings, without
 * loading any category data. onViewCreated creates the adapter and binds the tab indicator to the
 * pager. getItem chooses by position a page fragment and its arguments (a news URL, an optional
 * banner URL and flag), while titles and icons come from the parallel TITLE and ICONS arrays. The
 * page count comes from TITLE alone.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.brilenia.hotspot.R;

public class HereJiangshanMainFragment extends Fragment {
    
    /**
     * Its length (5) is the page count returned by getCount, and its entries are the tab titles.
     */
    protected static final int[] TITLE = new int[]{
            R.string.js_news,
            R.string.js_hot,
            R.string.js_notice,
            R.string.js_tv,
            R.string.js_travel
    };
    
    /**
     * getIconResId indexes this without wrapping, so it needs at least as many entries as TITLE.
     */
    protected static final int[] ICONS = new int[]{
            R.drawable.zhhz_home_icon_1,
            R.drawable.zhhz_home_icon_2,
            R.drawable.zhhz_home_icon_3,
            R.drawable.zhhz_home_icon_4,
            R.drawable.zhhz_home_icon_5
    };
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter keeps no state of its own; everything it returns is derived from the
        // position.
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        
        ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        
        TabPageIndicator indicator = (TabPageIndicator)view.findViewById(R.id.indicator);
        // The adapter is set before this call because the indicator builds its tabs from the
        // pager's adapter.
        indicator.setViewPager(pager);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // Uses the same layout as the Hangzhou fragment; it has to contain the pager and indicator
        // ids looked up in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_here_hz, container, false);
        return rootView;
    }
    
    class TabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            
            // Every page receives its title resource under "arg" and its position under INDEX_KEY,
            // whatever its type.
            Bundle args = new Bundle();
            args.putInt("arg", TITLE[position]);
            args.putInt(ChildFragment.INDEX_KEY, position);
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new JsChildFragment();
                    // Position 0 and position 4 also pass a banner URL equal to the news URL and
                    // turn the banner on; positions 1 to 3 pass only a news URL.
                    args.putString(ChildFragment.NEWSURL_KEY, "http://www.21js.com/politics/");
                    args.putString(ChildFragment.BANNERURL_KEY, "http://www.21js.com/politics/");
                    args.putBoolean(ChildFragment.USE_BANNER_KEY, true);
                    break;
                case 1:
                    fragment = new JsChildFragment();
                    args.putString(ChildFragment.NEWSURL_KEY, "http://www.21js.com/ms360/index_27.shtml");
                    break;
                case 2:
                    fragment = new JsChildFragment();
                    args.putString(ChildFragment.NEWSURL_KEY, "http://www.21js.com/notify/");
                    break;
                case 3:
                    fragment = new JsChildFragment();
                    args.putString(ChildFragment.NEWSURL_KEY, "http://www.21js.com/television/");
                    break;
                case 4:
                    fragment = new JsChildFragment();
                    args.putString(ChildFragment.NEWSURL_KEY, "http://www.21js.com/village/");
                    args.putString(ChildFragment.BANNERURL_KEY, "http://www.21js.com/village/");
                    args.putBoolean(ChildFragment.USE_BANNER_KEY, true);
                    break;
                case 5:
                    fragment = new JsChildFragment();
                    args.putString(ChildFragment.NEWSURL_KEY,
                            "http://www.21js.com/info/recruit/");
                    break;
                case 6:
                    fragment = new JsChildFragment();
                    args.putString(ChildFragment.NEWSURL_KEY, "http://gaj.qz.gov.cn/query.aspx");
                    break;
                case 7:
                    fragment = new JsChildFragment();
                    args.putString(ChildFragment.NEWSURL_KEY,
                            "http://www.21js.org/index.asp");
                    args.putString(ChildFragment.HTML_CODE_KEY, "gb2312");
                    break;
                case 8:
                    fragment = new WebViewFragment();
                    args.putString(DetailActivity.URL_KEY, "http://bbs.21js.com/");
                    break;
                // Positions without a case get a JsChildFragment holding only the title and index
                // arguments, with no URL.
                default:
                    fragment = new JsChildFragment();
                    break;
            }
            
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE; for example, 7 would give TITLE[2].
            return getResources().getString(TITLE[position % TITLE.length]);
        }

        @Override
        public int getIconResId(int index) {
            // No wrap is applied, so index must be below ICONS.length (5).
            return ICONS[index];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

    }
    
}
