/*
 * Shows live TV channels in two forms, plus a banner ViewPager. The first form is five tiles built
 * from arrayItems and urls; the second is a grid of News entries made from the same urls and
 * titleId. The class extends WebChildFragment and overrides its hooks: getCategory fills the grid
 * locally and then defers to the superclass, filterContent parses a JSON response with Gson and
 * hands its banner list to initBannerImageList, and initNewsList installs a TvAdapter. Grid items
 * and banners open TvDetailActivity, while tiles open FoundWebViewActivity through openURL.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.adapter.TvAdapter;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.ui.found.FoundImageAdapter;
import com.brilenia.hotspot.ui.found.FoundItemView;
import com.brilenia.hotspot.ui.found.FoundWebViewActivity;
import com.brilenia.hotspot.ui.hereweb.WebChildFragment;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HereTvFragment  extends WebChildFragment implements View.OnClickListener{
    private static final String TAG = HereTvFragment.class.getSimpleName();
    /**
     * Banner list from the last parsed response; it is null when the response had none.
     */
    List<News> mBannerList;
    /**
     * Tile items keyed by view id, which initViews sets to the row index 0 to 4.
     */
    HashMap<Integer,HereToolItem> mMap;
    GridView mGraidview;
    TvAdapter mNewsAdapter;
    protected ViewPager mViewPager;
    /**
     * Rows are {drawable, title string, enabled flag}, one per hz_dspd_1..5 tile, in the same
     * order as urls.
     */
    int[][] arrayItems = new int[][]{
            {R.drawable.zhhz_ds_icon_1,R.string.hzzh,1},
            {R.drawable.zhhz_ds_icon_2,R.string.hzmz,1},
            {R.drawable.zhhz_ds_icon_26,R.string.hzdt,1},
            {R.drawable.zhhz_ds_icon_4,R.string.hzys,1},
            {R.drawable.zhhz_ds_icon_26,R.string.hzty,1},
    };
    /**
     * Shared by the tiles (through urlMaps in initViews) and the grid (through getCategory);
     * titleId must have at least as many entries.
     */
    protected String[] urls = new String[]{
            "http://www.wasu.cn/wap/live/show/id/495",
            "http://www.wasu.cn/wap/live/show/id/1501767",
            "http://www.wasu.cn/wap/live/show/id/2972494",
            "http://www.wasu.cn/wap/live/show/id/1501769",
            "http://www.wasu.cn/wap/live/show/id/2972038"
    };

    protected int[]iconId = new int[]{
            R.drawable.zhhz_ds_icon_1,
            R.drawable.zhhz_ds_icon_2,
            R.drawable.zhhz_ds_icon_26,
            R.drawable.zhhz_ds_icon_4,
            R.drawable.zhhz_ds_icon_26,
    };
    protected int[] titleId =new int []{
            R.string.hzzh,
            R.string.hzmz,
            R.string.hzdt,
            R.string.hzys,
            R.string.hzty,
    };



    /**
     * Order matters here. mViewPager and mGraidview must be set before getCategory, because
     * initNewsList writes to mGraidview and initBannerImageList sets the adapter on mViewPager.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.imgviewpager);
        initViews(view);

        mGraidview = (GridView) view.findViewById(R.id.gv_gradview);
        mGraidview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a tap before initNewsList has installed an adapter, and against a
                // missing item.
                if(mNewsAdapter!=null){
                    News news = (News) mNewsAdapter.getItem(i);
                    if(news!=null){
                        startNewsActivity(news);
                    }
                }
            }
        });

        getCategory(0);

    }


    public void initViews(View view) {
        mMap = new HashMap<>();

        List<FoundItemView> listViews = new ArrayList<>();
        FoundItemView f11 = (FoundItemView) view.findViewById(R.id.hz_dspd_1);
        FoundItemView f12 = (FoundItemView) view.findViewById(R.id.hz_dspd_2);
        FoundItemView f13 = (FoundItemView) view.findViewById(R.id.hz_dspd_3);
        FoundItemView f14 = (FoundItemView) view.findViewById(R.id.hz_dspd_4);
        listViews.add(f11);
        listViews.add(f12);
        listViews.add(f13);
        listViews.add(f14);

        FoundItemView f21 = (FoundItemView) view.findViewById(R.id.hz_dspd_5);
        listViews.add(f21);


        // Identity mapping again: key i gets urls[i] for i from 0 to 4.
        List<Integer> urlIndexList = new ArrayList<>(Arrays.asList(0,1,2,3,4));
        HashMap<Integer,String> urlMaps = new HashMap<Integer,String>();
        int i;
        for(i=0;i<urlIndexList.size();i++){
            urlMaps.put(urlIndexList.get(i),urls[i]);

        }

        // There are five rows for five tiles; listViews.get(i) fails if arrayItems grows without a
        // matching view.
        for(i=0;i<arrayItems.length;i++){

            HereToolItem fi = new HereToolItem(arrayItems[i][0],arrayItems[i][1],i);
            String url = null;
            if(urlMaps.containsKey(i)){
                url =urlMaps.get(i);

            }
            if(url!=null){
                fi.setUrl(url);
            }
            mMap.put(i,fi);

            // The tile's id becomes i, which onClick uses to find it in mMap.
            setItemBgAndName(listViews.get(i),fi);
            listViews.get(i).setFeatureEnabled(arrayItems[i][2]==1);
            listViews.get(i).setOnClickListener(this);
        }
    }


    @Override
    public int getLayout(){
        return R.layout.fragment_here_tv;
    }

    @Override
    protected void initBannerImageList(List<News> urlList) {
        // An answer with no banner list leaves the banners shown.
        if (urlList == null) {
            return;
        }
        // Image options come from the superclass and apply to every banner.
        ImageOptions imageOptions = getBannerImageOption();

        List<View> list = new ArrayList<View>();
        for(int i=0; i<urlList.size(); i++){
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The local drawable is set before binding, so the slot has an image while xUtils
            // loads the remote one.
            iv.setImageResource(R.drawable.found_banner_1);
            // The id encodes the position in urlList, offset by 10000. For example, id 10003 maps
            // back to urlList.get(3) in the listener. Because it indexes urlList rather than the
            // filtered list, banners skipped below do not shift the mapping.
            iv.setId(i+10000);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = view.getId()-10000;
                    String url = urlList.get(index).getLink();
                    Log.w("smile", "onClick: " +url );
                    startNewsActivity(url);
                }
            });

            if(urlList.get(i).getImgLinks()!=null &&urlList.get(i).getImgLinks().size()>0){ // only banners that have an image are shown
                x.image().bind(iv, urlList.get(i).getImgLinks().get(0), imageOptions);
                list.add(iv);
            }
        }

        // Each call replaces the pager adapter, so only the banners from the latest response are
        // shown; an empty list gives an empty pager.
        FoundImageAdapter fia = new FoundImageAdapter(list);
        mViewPager.setAdapter(fia);

    }

    @Override
    protected void filterContent(String result,boolean loadmore) {

        // Only bannerlist is read from the response; a null parse result changes nothing.
        Gson gson = new Gson();
        ResponseMsgBuilder.NewsResponseMsg newsResponseMsg =gson.fromJson(result, ResponseMsgBuilder.NewsResponseMsg.class);
        if(newsResponseMsg==null) {
            Log.i("smile", "getNews filterContent null ");
        }else {
            mBannerList  = newsResponseMsg.bannerlist;
            if (mBannerList != null)
                Log.i("smile", "getNews onSuccess " +mBannerList.size() );
            initBannerImageList(newsResponseMsg.bannerlist);


        }
    }

    @Override
    protected void getCategory(int start) {

        // Grid entries are built locally from urls and titleId, one News per channel with its link
        // and title, so the grid fills before the superclass call.
        List<News> list = new ArrayList<News>();
        for(int i=0; i<urls.length; i++){
            News news = new News();
            news.setLink(urls[i]);
            news.setTitle( getString(titleId[i]));
            list.add(news);
        }

        initNewsList(list,false);

        // Always passes start 0, whatever start was given.
        super.getCategory(0);
    }

    @Override
    protected void initNewsList(List<News> list, boolean loadmore) {
        // Each call builds a new adapter from list, replacing the previous grid contents.
        mNewsAdapter = new TvAdapter(list, getActivity());
        mGraidview.setAdapter(mNewsAdapter);
    }

    /**
     * Used by banner clicks, which have only a link, so no title extra is sent.
     */
    protected void startNewsActivity(String url) {
        Intent intent = new Intent(getActivity(), TvDetailActivity.class);
        intent.putExtra(DetailActivity.URL_KEY, url);
        startActivity(intent);
    }
    /**
     * Used by grid taps; sends both the link and the title.
     */
    @Override
    protected void startNewsActivity(News news) {
        Intent intent = new Intent(getActivity(), TvDetailActivity.class);
        intent.putExtra(DetailActivity.URL_KEY, news.getLink());
        intent.putExtra(DetailActivity.TITLE_KEY, news.getTitle());
        startActivity(intent);
    }

    void setItemBgAndName(FoundItemView f, HereToolItem fi) {
        f.setImageAndName(fi.getIconId(), fi.getTitleId());
        f.setId(fi.getViewId());
    }
    @Override
    public void onClick(View view) {
        // The view id is the row index set in initViews; for example, the second tile has id 1 and
        // opens urls[1].
        HereToolItem fti = mMap.get(view.getId());
        if(fti!=null){
            switch (view.getId()){

            }
            openURL(fti);
        }
    }

    /**
     * Tiles open FoundWebViewActivity, unlike grid entries and banners, which open
     * TvDetailActivity.
     */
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
     * One tile: icon and title resource ids, the view id it is given, and a URL that is null until
     * setUrl.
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
