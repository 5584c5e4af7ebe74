/*
 * Hosts a FragmentTabHost of news channels, with one tab per entry in mFragmentArray. Each tab is
 * backed by a child fragment that receives its tab index and its newsUrls entry in a Bundle, and
 * the first tab is also told to show a banner. The selected tab's title is drawn red and the
 * others black; updateTab recolours them after creation and on every tab change. getLayout and
 * getTitles can be overridden, so the same tab logic can run with another layout or title set.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilenia.hotspot.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class HereNewsFragment extends Fragment {
    protected FragmentTabHost mTabHost;
    /**
     * The array length sets the tab count (seven). getTitles and newsUrls are indexed by the same
     * position and must be at least as long.
     */
    protected Class[] mFragmentArray = {
            NewsChildFragment.class,
            NewsChildFragment.class,
            NewsXinzhenChildFragment.class,
            NewsChildFragment.class,
            NewsChildFragment.class,
            NewsChildFragment.class,
            NewsChildFragment.class};
    protected int[] newsids = {1000,5,8,1,6,-1,-1};
    protected  String[] newsUrls = {"http://hznews.hangzhou.com.cn/index.htm",
            "http://hznews.hangzhou.com.cn/chengshi/index.htm",
            "http://hznews.hangzhou.com.cn/xinzheng/index.htm",
            "http://hznews.hangzhou.com.cn/jingji/index.htm",
            "http://hznews.hangzhou.com.cn/shehui/index.htm",
            "http://hznews.hangzhou.com.cn/wenti/index.htm",
            "http://hznews.hangzhou.com.cn/kejiao/index.htm",
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selecting tab 0 and then calling updateTab colours the titles right away, even if no tab
        // change is reported through the listener.
        mTabHost.setCurrentTab(0);
        updateTab();
    }
    protected String[] getTitles(){
        return getResources().getStringArray(R.array.news_title);
    }
    protected void initViews(View view) {

        mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        // setup must run before any addTab; tab contents are child fragments placed in the
        // realtabcontent container.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);


        String[] titls = getTitles();
        for(int i=0;i<mFragmentArray.length;i++){
            addTab(titls[i],i);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                mTabHost.setCurrentTabByTag(s);
                updateTab();
            }
        });
    }

    /**
     * The title doubles as the tab tag, which onTabChanged passes back to setCurrentTabByTag. Only
     * index 0 gets the banner flag and banner URL.
     */
    protected void addTab(String title,int i) {
        TabHost.TabSpec tabSpec= mTabHost.newTabSpec(title).setIndicator(getTabItemView(title));
        Bundle b = new Bundle();
        b.putInt(ChildFragment.INDEX_KEY,i);
        b.putString(ChildFragment.NEWSURL_KEY,newsUrls[i]);

        if(i==0){ // the first tab also shows a banner
            b.putBoolean(ChildFragment.USE_BANNER_KEY, true);
            b.putString(ChildFragment.BANNERURL_KEY, "http://hznews.hangzhou.com.cn/index.htm");
        }
        mTabHost.addTab(tabSpec, mFragmentArray[i],b);
    }


    public void updateTab( ) {
        // Each indicator is a view from getTabItemView, so its title TextView is found by
        // R.id.textview. The colours are ARGB: opaque red for the current tab and opaque black
        // otherwise.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
                    .findViewById(R.id.textview);
            if (mTabHost.getCurrentTab() == i) {
                tv.setTextColor(0xffff0000);
            } else {
                tv.setTextColor(0xff000000);
            }
        }
    }

    public int getLayout(){
        return R.layout.fragment_here_child_news;
    }

    protected View getTabItemView(String title) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_view, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(title);
        return view;
    }
}
