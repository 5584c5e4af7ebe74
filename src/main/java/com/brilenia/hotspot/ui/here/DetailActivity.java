/*
 * Article screen. It reads the article address and title from the launching Intent, downloads the
 * page, and fills source, text and an optional image from what the parse step returns. Downloading
 * goes through getNewRequestParams and parsing through fileNews, the two hooks subclasses
 * override; filterContent then puts the result on screen.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.JsoupUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DetailActivity extends MyAppCompatActivity {
    public static String TITLE_KEY = "title_key";
    public static String DATE_KEY = "date_key";
    public static String TIME_KEY = "time_key";
    public static String URL_KEY = "url_key";
    public static String CONTENT_KEY = "content_key";
    public static String IMAGEURL_KEY = "imageurl_key";
    public static String ARTICLEURL_KEY = "articleurl_key";
    public static String WEATHER_KEY = "weather_key";
    protected static String HTML_CODE_KEY = "html_code_key";

    protected String mTitle;
    protected String mUrl;
    protected String mImageUrl;
    protected TextView mTvTitle;
    protected TextView mTvDate;
    protected TextView mTvTime;
    protected TextView mTvFrom;
    protected TextView mTvContent;
    protected ImageView mImage;
    /**
     * Charset used to decode the page: gb2312 unless the Intent carries another under
     * HTML_CODE_KEY. The launchers in ChildFragment and CultureChildFragment send none.
     */
    protected String mHtmlCode = "gb2312";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            mUrl = i.getStringExtra(URL_KEY);
            mTitle = i.getStringExtra(TITLE_KEY);
            mHtmlCode = i.getStringExtra(HTML_CODE_KEY);
            // A missing extra reads as null, so the fallback is restored here; without it,
            // setCharset would receive null.
            if (mHtmlCode == null) {
                mHtmlCode = "gb2312";
            }
        }

        // These lookups come after super.onCreate, so the content view must already be in place by
        // then.
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mImage = (ImageView) findViewById(R.id.iv_image);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTitle.setText(mTitle);
        getContent();
    }

    @Override
    protected int getLayout() {
        return R.layout.news_detail;
    }

    /**
     * 获取url指向的网页
     */
    void getContent() {
        // Without a URL nothing is requested, and the body fields keep their layout text.
        if (mUrl == null) {
            Log.i("smile", "mUrl null");
            return;
        }
        Log.i("smile", "murl: " + mUrl);
        RequestParams params = getNewRequestParams(mUrl);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                filterContent(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("smile","DetailActiity onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected String getImageBaseUrl() {
        String s;
        if (mUrl == null) {
            s = "";
        } else {
            int index = mUrl.lastIndexOf('/');
            s = mUrl.substring(0, index);
        }
        return s;
    }

    protected RequestParams getNewRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setCharset(mHtmlCode);
        return params;
    }

    protected News fileNews(String result) {
        return JsoupUtil.getDetail(result);
    }

    /**
     * 过滤页面内容。抽取内容，图片等。
     */
    protected void filterContent(String result) {
        // A null parse result leaves the screen as laid out, with only the title set.
        News news = fileNews(result);
        if (news != null) {
            mTvFrom.setText(news.getSource());
            mTvContent.setText(news.getContent());
            // Only the first image link is shown; when the link list is null, the image view is
            // hidden.
            if (news.getImgLinks() != null) {
                mImage.setVisibility(View.VISIBLE);
                ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .build();
                x.image().bind(mImage, news.getImgLinks().get(0), options);
            } else {
                mImage.setVisibility(View.GONE);
            }
        }
    }
}
