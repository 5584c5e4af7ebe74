/*
 * Shows one tab of news as a list under an optional swipeable banner, both filled from web pages
 * fetched over HTTP. onCreateView reads the tab's settings from the fragment arguments, and
 * onViewCreated then wires the list and starts two independent requests, one for each page. Each
 * answer passes through a parse hook, filterBanner or filterContent, into initBannerImageList or
 * initNewsList. A tapped row opens a detail screen through startNewsActivity. Subclasses change
 * pages, charsets, parsers and the detail screen by overriding these hooks and the two request
 * builders.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.adapter.NewAdapter;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.ui.found.FoundImageAdapter;
import com.brilenia.hotspot.utility.JsoupUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChildFragment extends Fragment {
    /**
     * Banner page used by getBannerUrl when the arguments give no banner address.
     */
    public static String HOTSPOT_MAIN_PAGE = "http://wap.hangzhou.com.cn/";
    /**
     * getNewsUrl appends the class id to this prefix.
     */
    protected static String NEWS_URL = "http://wap.hangzhou.com.cn/topic.php?classid=";
    protected static String INDEX_KEY = "index_key";
    protected static String CLASSID_KEY = "classid_key";
    protected static String NEWSURL_KEY = "newurl_key";
    protected static String BANNERURL_KEY = "bannerurl_key";
    protected static String USE_BANNER_KEY = "use_banner_key";
    protected static String HTML_CODE_KEY = "html_code_key";
    protected int index = 0;
    /**
     * Overwritten in onCreateView by the class id argument, or by -1 when that argument is absent;
     * getNewsUrl treats -1 as no class id.
     */
    protected int newsid = 1000;
    protected ListView mListView;
    protected NewAdapter mNewsAdapter;
    protected DecoratorViewPager mViewPager;
    protected View header;
    protected String mNewsUrl;
    protected String mBannerUrl;
    protected String mHtmlCode = "utf-8";
    /**
     * When false, getBannder hides the pager and sends no banner request.
     */
    protected boolean mUseBanner = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(),
                container, false);
        header = inflater.inflate(R.layout.custompager,
                null);
        Bundle b = getArguments();
        index = b.getInt(INDEX_KEY);
        newsid = b.getInt(CLASSID_KEY,-1);
        mUseBanner = b.getBoolean(USE_BANNER_KEY,false);
        mBannerUrl = b.getString(BANNERURL_KEY);
        mNewsUrl = b.getString(NEWSURL_KEY);
        mHtmlCode = b.getString(HTML_CODE_KEY,"utf-8");
        Log.i("smile","onCreateView " + index + " cid: " + newsid + " " + mHtmlCode);
        x.view().inject(rootView);
        return rootView;
    }

    /**
     * Chooses the news page in priority order. An explicit news URL argument wins. Otherwise, with
     * no class id (-1), the tab index picks a fixed address: index 5 has its own, and every other
     * index shares one. Otherwise the class id is appended to NEWS_URL, so id 12 gives NEWS_URL +
     * "12".
     */
    public String getNewsUrl() {
        String url;
        if (mNewsUrl != null) {
            url = mNewsUrl;
        }
        else {
            if (newsid == -1) {
                //TODO 在此添加非杭州头条的图片新闻链接地址
                switch (index) {
                    case 5:
                        url = "http://hztv.hangzhou.com.cn/weixin_index.php";
                        break;
                    default: //default 为新华网
                        url = "http://www.zj.xinhuanet.com/2015newscenter/zjyw.htm";
                        break;
                }
            } else {
                url = NEWS_URL + newsid;
            }
        }
        return url;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager sits inside the header view, not the fragment root, so it is looked up there.
        mViewPager = (DecoratorViewPager) header.findViewById(R.id.vp);
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent()); //为了配合DecoratorViewPager.onInterceptTouchEvent对事件处理的改变。
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stays null until the first non-empty news result, so taps before
                // that are ignored, as are taps on the banner header.
                if (mNewsAdapter != null && position >= mListView.getHeaderViewsCount()) {
                    // The list's positions count its header rows (the banner) first.
                    News g = (News) mNewsAdapter.getItem(position - mListView.getHeaderViewsCount());
                    if (g != null) {
                        startNewsActivity(g);
                    }
                }

            }

        });
        // The header goes in before any adapter is set, because the adapter only arrives from the
        // network callback and older ListView versions reject addHeaderView once an adapter is
        // present.
        mListView.addHeaderView(header);
        // The two requests are not ordered: either may finish first, and a failure of one does not
        // stop the other.
        getBannder();
        getNews();
    }

    /**
     * Sends the row's link twice, under URL_KEY, which the detail screen downloads, and under
     * ARTICLEURL_KEY. The first image link goes along only when the row has one. No charset extra
     * is sent.
     */
    protected void startNewsActivity(News g) {
        Intent i = new Intent(getActivity(), DetailActivity.class);
        i.putExtra(DetailActivity.URL_KEY, g.getLink());
        i.putExtra(DetailActivity.TITLE_KEY, g.getTitle());
        i.putExtra(DetailActivity.DATE_KEY, g.getDate());
        if (g.getImgLinks() != null && g.getImgLinks().size() > 0)
            i.putExtra(DetailActivity.IMAGEURL_KEY, g.getImgLinks().get(0));
        i.putExtra(DetailActivity.ARTICLEURL_KEY, g.getLink());
        startActivity(i);
    }

    protected RequestParams getNewRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        return params;
    }

    /**
     * A failed request is only logged, so the list keeps its earlier adapter or stays empty.
     */
    protected void getNews() {
        String url = getNewsUrl();
        Log.i("smile", "getNews: " + url);
        RequestParams params = getNewRequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The fragment may have left its activity before the answer came.
                if (getActivity() != null) {
                    filterContent(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("smile","ChildFragment onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    protected void filterContent(String result) {
        List<News> list = JsoupUtil.getNews(result);
        Log.i("smile", "getNews onSuccess " + list.size());
        initNewsList(list);
    }

    protected String getBannerUrl() {
        return mBannerUrl != null ? mBannerUrl : HOTSPOT_MAIN_PAGE;
    }

    protected RequestParams getBannerRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        return params;
    }

    /**
     * The visibility is set before any request, so a disabled banner takes no room in the header
     * and costs no network call.
     */
    protected void getBannder() {
        if (!mUseBanner) {
            mViewPager.setVisibility(View.GONE);
            return;
        }else {
            mViewPager.setVisibility(View.VISIBLE);
        }
        String bannderUrl = getBannerUrl();
        Log.i("smile", "getBanner " + bannderUrl);
        RequestParams params = getBannerRequestParams(bannderUrl);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The fragment may have left its activity before the answer came.
                if (getActivity() != null) {
                    filterBanner(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("smile","ChildFragment banner onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void filterBanner(String result) {
        List<News> list = JsoupUtil.getHostSpotBanner(result);
        Log.i("smile", "getBannder onSuccess " + list.size());
        initBannerImageList(list);
    }

    /**
     * An empty result changes nothing, so an earlier adapter, if any, stays; a non-empty one
     * replaces the adapter outright.
     */
    protected void initNewsList(List<News> list) {
        if (list.size() != 0) {
            mNewsAdapter = new NewAdapter(list, getActivity());
            mListView.setAdapter(mNewsAdapter);
        }
    }

    protected void initNewsListWithImage(List<News> list, int imageId) {
        if (list.size() != 0) {
            mNewsAdapter = new NewAdapter(list, getActivity(), imageId);
            mListView.setAdapter(mNewsAdapter);
        }
    }

    /**
     * Makes one page per entry that has image links, showing found_banner_1 until that entry's
     * first image loads at 640 by 140. Entries whose image links are null are skipped, so six
     * entries with one such entry give five pages. An empty list leaves the pager unchanged.
     */
    protected void initBannerImageList(List<News> urlList) {
        if (urlList.size() != 0) {
            ImageOptions imageOptions =
                    new ImageOptions.Builder()
                            .setSize(640, 140)
                            .build();

            List<View> list = new ArrayList<View>();
            for (int i = 0; i < urlList.size(); i++) {
                ImageView iv = new ImageView(getActivity());
                iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setImageResource(R.drawable.found_banner_1);
                if (urlList.get(i).getImgLinks() != null) {
                    x.image().bind(iv, urlList.get(i).getImgLinks().get(0), imageOptions);
                    list.add(iv);
                }
            }
            FoundImageAdapter fia = new FoundImageAdapter(list);
            mViewPager.setAdapter(fia);
        }
    }

    /**
     * The returned layout must hold a ListView with id listview, which onViewCreated looks up.
     */
    public int getLayout() {
        return R.layout.fragment_news_hotspot;
    }
}
