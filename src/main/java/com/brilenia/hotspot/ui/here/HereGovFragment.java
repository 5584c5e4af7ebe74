/*
 * Configures the government-news tab set on a FragmentTabHost. initViews sets up the host with the
 * child fragment manager, then adds one tab per entry of mFragmentArray. Each tab's arguments
 * carry its index and the matching URL from newsUrls. Switching tabs selects the tab by tag and
 * calls updateTab.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;

import com.brilenia.hotspot.R;

/**
 * 政府
 */
public class HereGovFragment extends HereNewsFragment {
    /**
     * Parallel to newsUrls; index 5 uses the image-list fragment and every other index uses the
     * plain list fragment.
     */
    protected Class[] mFragmentArray = {
            GovChildFragment.class,
            GovChildFragment.class,
            GovChildFragment.class,
            GovChildFragment.class,
            GovChildFragment.class,
            GovImageChildFragment.class,
            GovChildFragment.class,
    };
    protected String[] newsUrls = {
            "http://www.hangzhou.gov.cn/main/zwdt/swgzdt/hd/",
            "http://www.hangzhou.gov.cn/main/zwdt/swgzdt/hy",
            "http://www.hangzhou.gov.cn/main/zwdt/bzbd/mfmq/",
            "http://www.hangzhou.gov.cn/main/zwdt/bmdt/gongjing/",
            "http://www.hangzhou.gov.cn/main/zwdt/zhdt/",
            "http://www.hangzhou.gov.cn/main/zwdt/tpxw/",
            "http://www.hangzhou.gov.cn/main/zwdt/qxzc/cq/"
    };

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.gov_title);
    }

    @Override
    protected void addTab(String title, int i) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(title)
                .setIndicator(getTabItemView(title));
        Bundle b = new Bundle();
        b.putInt(ChildFragment.INDEX_KEY, i);
        b.putString(ChildFragment.NEWSURL_KEY, newsUrls[i]);
        // The title doubles as the tab tag, so titles should be distinct for setCurrentTabByTag to
        // pick the right tab.
        mTabHost.addTab(tabSpec, mFragmentArray[i], b);
    }

    @Override
    protected void initViews(View view) {
        mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        // setup must run before any addTab, because tabs need the host's fragment manager and the
        // R.id.realtabcontent container.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        //获取标签数组
        String[] titls = getTitles();
        //添加标签
        for (int i = 0; i < mFragmentArray.length; i++) {
            addTab(titls[i], i);
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                mTabHost.setCurrentTabByTag(s);
                updateTab();
            }
        });
    }
}
