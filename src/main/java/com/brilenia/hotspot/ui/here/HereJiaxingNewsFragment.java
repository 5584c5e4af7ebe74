/*
 * Shows five news-site items as FoundItemViews in two rows, and tapping one opens its fixed URL in
 * FoundWebViewActivity. onCreateView inflates the layout and builds the items once, keeping the
 * root view for later calls. initViews pairs each arrayItems row with a URL and a view, replaces
 * that view's id with the row index, and records the item in mMap under the same index. onClick
 * maps the tapped view's id back through mMap to find the URL to open.
 */
package com.brilenia.hotspot.ui.here;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.found.FoundItemView;
import com.brilenia.hotspot.ui.found.FoundWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HereJiaxingNewsFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Survives view recreation, so the items are built only once per fragment instance.
     */
    private View mRootView;

    /**
     * Keys are item indexes 0 to 4, the same numbers later set as the views' ids.
     */
    HashMap<Integer, HereToolItem> mMap;

    /**
     * Each row holds icon, title, and an enable flag (1 here for every row); row i is shown on the
     * i-th view and opens urls[i].
     */
    int[][] arrayItems = {
            {R.drawable.zhjx_bdzx_icon_zgjx, R.string.jx_bdzx_zgjx, 1},
            {R.drawable.zhjx_bdzx_icon_jxw, R.string.jx_bdzx_jxw, 1},
            {R.drawable.zhjx_bdzx_icon_jxzx, R.string.jx_bdzx_jxzx, 1},
            {R.drawable.zhjx_bdzx_icon_dskb, R.string.jx_bdzx_dskb, 1},
            {R.drawable.zhjx_bdzx_icon_zjds, R.string.jx_bdzx_zjds, 1}
    };

    String[] urls = new String[]{
            "http://www.jiaxing.cn",
            "http://www.jxw0573.com",
            "http://www.cnjxol.com",
            "http://hzdaily.hangzhou.com.cn",
            "http://www.zj.com"
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates and initialises; later calls reuse the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_here_jiaxing_news,
                    container, false);
            ButterKnife.bind(this, mRootView);
            initViews(mRootView);
        }

        // A reused view may still sit in its previous container, and a view can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void initViews(View view) {
        mMap = new HashMap<Integer, HereToolItem>();

        List<FoundItemView> listViews = new ArrayList<FoundItemView>();
        FoundItemView f11 = (FoundItemView) view.findViewById(R.id.jx_bdzx_1);
        FoundItemView f12 = (FoundItemView) view.findViewById(R.id.jx_bdzx_2);
        FoundItemView f13 = (FoundItemView) view.findViewById(R.id.jx_bdzx_3);
        FoundItemView f14 = (FoundItemView) view.findViewById(R.id.jx_bdzx_4);
        listViews.add(f11);
        listViews.add(f12);
        listViews.add(f13);
        listViews.add(f14);

        // The fifth item sits in a separate row of the layout, but it joins the same list, so it
        // becomes index 4.
        FoundItemView f21 = (FoundItemView) view.findViewById(R.id.jx_bdzx_5);

        listViews.add(f21);

        // Entry k assigns urls[k] to item urlIndexList.get(k); with this identity list, item 4
        // gets urls[4].
        List<Integer> urlIndexList = new ArrayList<Integer>(Arrays.asList(
                new Integer[]{
                        0, 1, 2, 3, 4
                }
        ));

        HashMap<Integer,String> urlMaps = new HashMap<Integer,String>();
        for (int i=0;i<urlIndexList.size();i++)
            urlMaps.put(urlIndexList.get(i),urls[i]);

        // There are five rows and five views, so listViews.get(i) stays in range.
        for (int i = 0; i < arrayItems.length; i++) {
            HereToolItem fi = new HereToolItem(arrayItems[i][0],
                    arrayItems[i][1], i);

            String url = null;
            // An item with no mapped URL keeps null, and clicking it only logs.
            if (urlMaps.containsKey(i))
                url = urlMaps.get(i);

            if (url != null)
                fi.setUrl(url);

            mMap.put(i, fi);
            setItemBgAndName(listViews.get(i), fi);
            listViews.get(i).setFeatureEnabled(arrayItems[i][2] == 1);
            listViews.get(i).setOnClickListener(this);
        }

    }

    void setItemBgAndName(FoundItemView f, HereToolItem fi) {
        f.setImageAndName(fi.getIconId(), fi.getTitleId());
        // Replacing the layout id with the index lets onClick use the view id directly as the mMap
        // key; the fifth view gets id 4.
        f.setId(fi.getViewId());
    }

    @Override
    public void onClick(View view) {
        HereToolItem fti;
        // A click from a view whose id is not in mMap does nothing.
        if ((fti = mMap.get(view.getId())) != null) {
            openURL(fti);
        }
    }

    void openURL(HereToolItem fti) {

        // A null URL is only logged; otherwise the URL is passed to FoundWebViewActivity under its
        // URL_KEY.
        if (fti.getUrl() == null)
            Log.i("smile", "openInwebview null");

        else {
            Intent i = new Intent(getActivity(), FoundWebViewActivity.class);
            i.putExtra(FoundWebViewActivity.URL_KEY, fti.getUrl());
            startActivity(i);
        }

    }

    /**
     * Holds one item's icon and title resources, its view id, and a URL that may stay null.
     */
    class HereToolItem {
        private int mIconId;
        private int mTitleId;
        private int mViewId;

        private String mUrl;

        public HereToolItem(int iconid, int titleid, int vid) {
            mIconId = iconid;
            mTitleId = titleid;
            mViewId = vid;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public int getIconId() {
            return mIconId;
        }

        public int getTitleId() {
            return mTitleId;
        }

        public int getViewId() {
            return mViewId;
        }
    }
}
