/*
 * Shows the news of one category, passed in through ITEM_KEY, in a pull-to-refresh list that can
 * also load further pages. On view creation it shows any news cached in the local database for
 * that category, then asks the server for the first page. Pull-to-refresh and load-more go through
 * mHandler to getCategoryFromWeb, with an offset of 0 or of the current item count. Each
 * successful answer goes to initNewsList, which replaces or extends mNewsList and its adapter, and
 * then to updateCategoryDatabase, which rewrites the cache. Tapping an item opens a detail screen
 * chosen by the prefix of the news link.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.adapter.NewAdapter;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.dbhelper.NewsDao;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HereChildListFragment extends Fragment implements
        IXListViewRefreshListener, IXListViewLoadMore {
    /**
     * Argument keys written by the fragment that creates this page: ITEM_KEY holds the
     * NewsCategory and INDEX_KEY its tab position.
     */
    public static String ITEM_KEY = "item_key";
    public static String INDEX_KEY = "index_key";

    private static final String TAG = HereChildListFragment.class.getSimpleName();

    protected static final int MSG_PULL = 1;

    protected static final int MSG_REFRESH = 2;

    protected NewsCategory mNewsCategory;

    protected List<News> mNewsList = new ArrayList<>();

    protected NewAdapter mNewAdapater;

    protected int mIndex = 0;

    protected XListView mListView;

    /**
     * Turns pull gestures into requests. MSG_PULL asks from the current item count, so with 20
     * items loaded the next request uses start=20; MSG_REFRESH always starts again at 0.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PULL:
                    int listSize = (mNewsList == null)
                            ? 0
                            : mNewsList.size();
                    getCategoryFromWeb(listSize);
                    break;

                case MSG_REFRESH:
                    getCategoryFromWeb(0);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_here_child_list, container, false);

        Bundle bundle = getArguments();
        // The arguments bundle must be present. The category may still be null, and then nothing
        // is ever loaded.
        mNewsCategory = (NewsCategory) bundle.getSerializable(ITEM_KEY);
        mIndex = bundle.getInt(INDEX_KEY);

        // Lets xUtils fill any annotated view fields from this root view.
        x.view().inject(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (XListView)view.findViewById(R.id.here_child_list);
        // This fragment is both the load-more and the refresh listener, so the list calls back
        // into onLoadMore and onRefresh.
        mListView.setPullLoadEnable(this);
        mListView.setPullRefreshEnable(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mNewAdapater == null){
                    return;
                }
                // The list's header views count in click positions, so they are subtracted to get
                // the adapter index; a click on a header is clamped to the first item.
                int headerCount = mListView.getHeaderViewsCount();
                int index = position - headerCount;
                if (index < 0){
                    index = 0;
                }
                News news = (News ) mNewAdapater.getItem(index);

                if(news != null && news.getLink() != null) {
                    // The link prefix picks the detail screen. The first known prefix opens
                    // HereChildListItemBaiduActivity, which loads the article by id; the second
                    // opens HereChildListItemWebPageActivity; any other link only shows a toast.
                    if (news.getLink().startsWith("http://m.baidu.com/news?from=844c&vit=fns")) {
                        Intent intent = new Intent(getActivity(), HereChildListItemBaiduActivity.class);
                        intent.putExtra(HereChildListItemBaiduActivity. NEWS_KEY, news);
                        intent.putExtra(HereChildListItemBaiduActivity. CATAGORY_KEY, "");
                        startActivity(intent);
                    } else if(news.getLink().startsWith("http://wap.lsol.com.cn/index.php")) {
                        Intent intent = new Intent(getActivity(), HereChildListItemWebPageActivity.class);
                        intent.putExtra("news_key", news);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "稍后开放", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "无法显示新闻详情", Toast.LENGTH_LONG).show();
                }

            }
        });

        getCategoryFromDatabase();

    }

    /**
     * Shows the cached news for the category first, replacing any current items because loadMore
     * is false, then requests the first page from the server. Without a category id it does
     * nothing, not even the web request.
     */
    protected void getCategoryFromDatabase() {

        if(!(mNewsCategory == null || mNewsCategory.getId() == null)) {
            List<News> newsList = MyApplication.getInstance().getDaoSession()
                    .getNewsDao().queryBuilder().where(
                            NewsDao.Properties.Categoryid.eq(mNewsCategory.getId())
                    ).list();
            if (newsList != null && newsList.size() > 0) {
                initNewsList(newsList, false);
            }

            getCategoryFromWeb(0);
        }
    }

    protected void getCategoryFromWeb(int start) {
        // An offset of 0 counts as a refresh, so a load-more on an empty list also behaves as a
        // refresh.
        final boolean loadMore = start > 0;

        // For category 7 and start 20 this asks for cid=7&start=20 after Config.HOST.
        String url = Config.HOST + "wasuxfi/news/getnews?cid=" + mNewsCategory.getId() + "&start=" + start;
        Log.v(TAG, "获取新闻：" + url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResponseMsgBuilder.NewsResponseMsg newsResponseMsg = gson.fromJson(result,
                        ResponseMsgBuilder.NewsResponseMsg.class);
                // An empty body gives a null message, which leaves both the list and the cache
                // untouched.
                if(newsResponseMsg != null) {
                    List<News> list = newsResponseMsg.newsList;
                    initNewsList(list, loadMore);
                    // Writes only this response to the cache, so after a load-more the cache holds
                    // just the newest page. An answer with no list leaves the cache.
                    if (list != null) {
                        updateCategoryDatabase(list);
                    }
                    listViewStopAction(loadMore);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listViewStopAction(loadMore);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                listViewStopAction(loadMore);
            }

            @Override
            public void onFinished() {
                // onFinished runs after the outcome callback as well, so the refresh header or
                // load-more footer is reset however the request ends.
                listViewStopAction(loadMore);
            }
        });
    }

    /**
     * Replaces the category's cached rows with the given news. It loads and deletes every row for
     * the category, stamps each new item with the category id so later queries find it, then
     * inserts them all in one transaction, replacing any rows that have the same key.
     */
    protected void updateCategoryDatabase(List<News> list) {
        List<News> newslist = MyApplication.getInstance().getDaoSession()
                .getNewsDao().queryBuilder().where(
                        NewsDao.Properties.Categoryid.eq(mNewsCategory.getId())
                ).list();
        if(newslist != null && newslist.size() > 0) {
            MyApplication.getInstance().getDaoSession().getNewsDao().deleteInTx(newslist);
        }
        for(News news : list) {
            news.setCategoryid(mNewsCategory.getId());
        }
        MyApplication.getInstance().getDaoSession().getNewsDao().insertOrReplaceInTx(list);
    }

    /**
     * Ends the pending gesture: a load-more stops the footer, and anything else stops the refresh
     * header with an empty label. It does nothing before onViewCreated has set mListView.
     */
    private void listViewStopAction(boolean loadMore) {
        if(mListView != null) {
            if(loadMore) {
                mListView.stopLoadMore();
            } else {
                mListView.stopRefresh("");
            }
        }
    }

    /**
     * Null or empty lists are ignored, so an empty page never clears what is shown. With no items
     * yet, or on a refresh, the given list itself becomes mNewsList and a new NewAdapter is set on
     * the list view; on a load-more the items are appended and the adapter is notified.
     */
    protected void initNewsList(List<News> list, boolean loadMore) {
        if(list != null){

            if(list.size() != 0){
                if(mNewsList == null || mNewsList.size() == 0
                        || !loadMore){
                    mNewsList = list;
                    mNewAdapater = new NewAdapter(mNewsList, this.getActivity());
                    mListView.setAdapter(mNewAdapater);
                }
                if(loadMore) {
                    mNewsList.addAll(list);
                    mNewAdapater.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Queued to mHandler instead of run here, so the request starts after the list's own
        // callback has returned.
        mHandler.sendEmptyMessage(MSG_PULL);
    }

    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessage(MSG_REFRESH);
    }
}
