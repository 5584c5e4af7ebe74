/*
 * Configures the culture tab set for the shared news-tab fragment. Each tab index selects a child
 * fragment class and a list URL from two parallel arrays. Only the first tab also gets a banner
 * source.
 */
package com.brilenia.hotspot.ui.here;

import android.os.Bundle;
import android.widget.TabHost;

import com.brilenia.hotspot.R;

/**
 * 文化馆Fragment
 */
public class HereCultureFragment extends HereNewsFragment {
    /**
     * Indexed in step with newsUrls: entry i is the fragment class used for the tab whose list URL
     * is newsUrls[i].
     */
    protected Class[] mFragmentArray = {
            CultureChildFragment.class,
            CultureWhrdChildFragment.class,
            CultureWhrdChildFragment.class,
            CultureWhrdChildFragment.class,
            CultureWhrdChildFragment.class,
            CultureFydtChildFragment.class,
            CultureWhcgChildFragment.class
    };
    protected String[] newsUrls = {
            "http://www.hzwh.gov.cn/A026/6/xxkd/",
            "http://www.hzwh.gov.cn/ggfw/whrd/",
            "http://www.hzwh.gov.cn/ggfw/wyyg/",
            "http://www.hzwh.gov.cn/syfz/",
            "http://www.hzwh.gov.cn/cyfz/cydt/",
            "http://www.hzwh.gov.cn/syfz/whsy/fwzwhycbh/fydt/",
            "http://www.hzwh.gov.cn/"
    };

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.culture_title);
    }

    /**
     * 添加标签
     */
    @Override
    protected void addTab(String title, int i) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(title)
                .setIndicator(getTabItemView(title));
        Bundle b = new Bundle();
        // The child fragment reads its index and list URL from these keys, so i must stay within
        // both arrays.
        b.putInt(ChildFragment.INDEX_KEY, i);
        b.putString(ChildFragment.NEWSURL_KEY, newsUrls[i]);
        // Only tab 0 gets a banner, sourced from the site's home page; other tabs never carry the
        // banner keys.
        if (i == 0) {
            b.putString(ChildFragment.BANNERURL_KEY, "http://www.hzwh.gov.cn/");
            b.putBoolean(ChildFragment.USE_BANNER_KEY, true);
        }
        mTabHost.addTab(tabSpec, mFragmentArray[i], b);

    }
}
