/*
 * Fetches the page for one news item and shows a trimmed version of it in a WebView. onCreate
 * reads a serialized News from the starting Intent under NEWS_KEY. It starts a download only when
 * the item and its link are both non-null. The downloaded HTML goes through filterContent and
 * fileNews, where JsoupUtil extracts the detail content, and the result is loaded into the WebView
 * as a string. A progress bar tracks the WebView's own load progress and is hidden once it reaches
 * 100.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.JsoupUtil;
import com.brilenia.hotspot.utility.MyPreferences;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * here列表项点击的详情
 */
public class HereChildListItemWebPageActivity extends AppCompatActivity {
    private static final String TAG = HereChildListItemWebPageActivity.class.getSimpleName();
    public static final String NEWS_KEY = "news_key";
    protected News mNews;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_here_child_list_item_webpage);

        ActionBarHelper.setupActionBar(this, "内容详情", null);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_found);
        mWebView = (WebView) findViewById(R.id.child_item_webpage_webview);
        // Progress 100 hides the bar with GONE; any lower value updates it, and only an INVISIBLE
        // bar is switched back to VISIBLE here.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The caller must put a Serializable News under NEWS_KEY; without it nothing is
            // downloaded and only a log line is written.
            mNews = (News) intent.getSerializableExtra(NEWS_KEY);
            if (mNews != null && mNews.getLink() != null) {
                getWebPageContentFromWeb();
            } else {
                Log.v(TAG, "mNews or its link is null");
            }
        } else {
            Log.v(TAG, "intent is null");
        }
    }

    /**
     * 从网上下载页面
     */
    public void getWebPageContentFromWeb() {
        Log.v(TAG, "新闻网址为 " + mNews.getLink());
        RequestParams params = new RequestParams(mNews.getLink());
        // The page is decoded as UTF-8 whatever its own declared charset, and the same encoding is
        // passed again when the string is loaded into the WebView.
        params.setCharset("utf-8");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // xUtils delivers the result here on success; on failure only a log line is
                // written and the WebView stays empty.
                filterContent(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, "获取新闻内容失败：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 过滤头尾无用内容
     */
    public void filterContent(String result) {
        News news = fileNews(result);
        if (news != null) {
            // A null base URL means relative links and image paths in the extracted content have
            // no page origin to resolve against.
            mWebView.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
        }
    }

    public News fileNews(String result) {
        MyPreferences.getCityId(this);
        News news = JsoupUtil.getLsDetail(result);
        return news;
    }
}
