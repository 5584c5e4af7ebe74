/*
 * Shows a grid of twelve website shortcuts and opens the tapped one in FoundWebViewActivity. Row i
 * of arrayItems (icon, title, enabled flag) and urls[i] together describe one tile. initViews
 * pairs each row with the i-th FoundItemView, stores the item in mMap under key i and renumbers
 * the view's id to i. onClick turns a view id back into that item, and openURL passes its URL as
 * an extra. The inflated root is built once and kept in mRootView, so later onCreateView calls
 * reuse the same tiles.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class HereJiaxingWebsitesFragment extends Fragment implements View.OnClickListener{
    /**
     * Kept across onCreateView calls so the tiles and their listeners are built only once per
     * fragment instance.
     */
    private View mRootView;
    /**
     * Maps each tile's view id to the item it shows; initViews sets those ids to the row indexes 0
     * to 11.
     */
    HashMap<Integer,HereToolItem> mMap;
    /**
     * Each row is {drawable, title string, enabled flag}, and a flag of 1 enables the tile. Row
     * order must match both urls and the jx_rmwz_1..12 view order in initViews.
     */
    int[][] arrayItems = new int[][]{
            {R.drawable.zhjx_rmwz_icon_hstv,R.string.jx_rmwz_hstv,1},
            {R.drawable.zhjx_rmwz_icon_19l,R.string.jx_rmwz_19l,1},
            {R.drawable.zhjx_rmwz_icon_fh,R.string.jx_rmwz_fh,1},
            {R.drawable.zhjx_rmwz_icon_sh,R.string.jx_rmwz_sh,1},
            {R.drawable.zhjx_rmwz_icon_bd,R.string.jx_rmwz_bd,1},
            {R.drawable.zhjx_rmwz_icon_tb,R.string.jx_rmwz_tb,1},
            {R.drawable.zhjx_rmwz_icon_tm,R.string.jx_rmwz_tm,1},
            {R.drawable.zhjx_rmwz_icon_mt,R.string.jx_rmwz_mt,1},
            {R.drawable.zhjx_rmwz_icon_dzdp,R.string.jx_rmwz_dzdp,1},
            {R.drawable.zhjx_rmwz_icon_sf,R.string.jx_rmwz_sf,1},
            {R.drawable.zhjx_rmwz_icon_hq,R.string.jx_rmwz_hq,1},
            {R.drawable.zhjx_rmwz_icon_qsbk,R.string.jx_rmwz_qsbk,1},

    };
    /**
     * urls[i] belongs to arrayItems row i, so the two arrays must keep the same length and order.
     */
    String[] urls = new String[]{
            "http://www.wasu.cn/wap/",
            "http://www.19lou.com/wap/",
            "http://i.ifeng.com",
            "http://m.sohu.com",
            "https://www.baidu.com",
            "https://www.taobao.com",
            "https://www.tmall.com",
            "http://i.meituan.com/?city=jiaxing",
            "http://m.dianping.com/tuan/jiaxing",
            "http://m.fang.com/jx.html",
            "http://wap.huanqiu.com",
            "http://www.qiushibaike.com",
    };


    public HereJiaxingWebsitesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_here_jiaxing_websites, container, false);
            ButterKnife.bind(this,mRootView);
            initViews(mRootView);
        }

        // A reused root may still be attached to the container from an earlier view creation.
        // Android throws if a view that already has a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if ( parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initViews(View view) {
        mMap = new HashMap<>();

        // Views are added in row order so listViews.get(i) is the tile for arrayItems[i]; there
        // must be at least as many views as rows.
        List<FoundItemView> listViews = new ArrayList<>();
        FoundItemView f11 = (FoundItemView) view.findViewById(R.id.jx_rmwz_1);
        FoundItemView f12 = (FoundItemView) view.findViewById(R.id.jx_rmwz_2);
        FoundItemView f13 = (FoundItemView) view.findViewById(R.id.jx_rmwz_3);
        FoundItemView f14 = (FoundItemView) view.findViewById(R.id.jx_rmwz_4);
        listViews.add(f11);
        listViews.add(f12);
        listViews.add(f13);
        listViews.add(f14);

        FoundItemView f21 = (FoundItemView) view.findViewById(R.id.jx_rmwz_5);
        FoundItemView f22 = (FoundItemView) view.findViewById(R.id.jx_rmwz_6);
        FoundItemView f23 = (FoundItemView) view.findViewById(R.id.jx_rmwz_7);
        FoundItemView f24 = (FoundItemView) view.findViewById(R.id.jx_rmwz_8);
        listViews.add(f21);
        listViews.add(f22);
        listViews.add(f23);
        listViews.add(f24);

        FoundItemView f31 = (FoundItemView) view.findViewById(R.id.jx_rmwz_9);
        FoundItemView f32 = (FoundItemView) view.findViewById(R.id.jx_rmwz_10);
        FoundItemView f33 = (FoundItemView) view.findViewById(R.id.jx_rmwz_11);
        FoundItemView f34 = (FoundItemView) view.findViewById(R.id.jx_rmwz_12);
        listViews.add(f31);
        listViews.add(f32);
        listViews.add(f33);
        listViews.add(f34);

        // This is an identity index list, so urlMaps ends up as 0 to urls[0], 1 to urls[1] and so
        // on. The loop reads urls[i] for every index, so urls needs at least twelve entries.
        List<Integer> urlIndexList = new ArrayList<>(Arrays.asList(0,1,2,3,4,5
                ,6,7,8,9,10,11));
        HashMap<Integer,String> urlMaps = new HashMap<Integer,String>();
        int i;
        for(i=0;i<urlIndexList.size();i++){
            urlMaps.put(urlIndexList.get(i),urls[i]);

        }

        for(i=0;i<arrayItems.length;i++){

            HereToolItem fi = new HereToolItem(arrayItems[i][0],arrayItems[i][1],i);
            String url = null;
            // A row with no URL keeps a null URL, which openURL only logs.
            if(urlMaps.containsKey(i)){
                url =urlMaps.get(i);

            }
            if(url!=null){
                fi.setUrl(url);
            }

            mMap.put(i,fi);

            // This also replaces the view's layout id with i, which is the key onClick uses. For
            // example, the third tile gets id 2 and opens urls[2].
            setItemBgAndName(listViews.get(i),fi);
            listViews.get(i).setFeatureEnabled(arrayItems[i][2]==1);
            listViews.get(i).setOnClickListener(this);
        }
    }
    void setItemBgAndName(FoundItemView f, HereToolItem fi) {
        f.setImageAndName(fi.getIconId(), fi.getTitleId());
        f.setId(fi.getViewId());
    }

    /**
     * Views whose id is not a key in mMap get a null lookup and are ignored.
     */
    @Override
    public void onClick(View view) {
        HereToolItem fti = mMap.get(view.getId());
        if(fti!=null){
            switch (view.getId()){

            }
            openURL(fti);
        }
    }

    void openURL(HereToolItem fti){

        if(fti.getUrl()==null){
            Log.i("smile","openInwebview null");
        }else {
            Intent i = new Intent(getActivity(), FoundWebViewActivity.class);
            i.putExtra(FoundWebViewActivity.URL_KEY, fti.getUrl());
            startActivity(i);
        }
    }

    /**
     * Holds what one tile needs: icon and title resource ids, the view id it is assigned, and an
     * optional URL that stays null until setUrl.
     */
    class HereToolItem{

        public HereToolItem(int iconid, int titleid,int vid) {
            mIconId = iconid;
            mTitleId = titleid;
            mViewId =vid;


        }

        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        private int mIconId;
        private int mTitleId;
        private int mViewId;


        public int getIconId() {

            return mIconId;
        }

        public int getTitleId(){
            return mTitleId;
        }

        public int getViewId() {
            return mViewId;
        }
    }
}
