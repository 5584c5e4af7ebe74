/*
 * Shows one news item's detail page in a WebView with a loading progress bar. onCreate reads the
 * News item and an optional charset from the launching Intent, sets up the WebView clients and
 * settings, then calls getContent. getContent fills the view in one of four ways: HTML already
 * stored on the item, a direct URL load for links on Config.HOST or on one external wap site, or a
 * background xUtils GET whose body fileNews parses and filterContent renders. Subclasses can swap
 * the layout through getLayout and the parsing through filterContent or fileNews, which is why the
 * fields are protected.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.JsoupUtil;
import com.brilenia.hotspot.utility.MyPreferences;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Method;

public class WebDetailActivity extends Activity {

    /**
     * Charset used to decode fetched pages; onCreate falls back to "utf-8" when the Intent carries
     * none, so getNewRequestParams never sets a null charset.
     */
    protected String mHtmlCode = "utf-8";
    protected News mNews;// list relative
    protected WebView mWebView;// 显示html
    /**
     * Intent extra key under which callers pass the page charset that onCreate reads.
     */
    protected static String HTML_CODE_KEY ="html_code_key";
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLayout runs before the findViewById calls, so any overriding layout must still
        // contain the pb_web and news_webview views.
        setContentView(getLayout());
        ActionBarHelper.setupActionBar(this, "内容详情",null);
        mProgressBar =(ProgressBar) findViewById(R.id.pb_web);

        Intent intent = getIntent();
        if (intent != null) {
            // If this extra is missing, mNews stays null and getContent logs and returns without
            // loading anything.
            mNews = (News) intent.getSerializableExtra(WebChildFragment.ITEM_KEY);
            mHtmlCode = intent.getStringExtra(HTML_CODE_KEY);
            if(mHtmlCode == null){
                mHtmlCode = "utf-8";
            }
        }

        mWebView = (WebView) findViewById(R.id.news_webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面下载完毕,js注入纯内容
                super.onPageFinished(view, url);
                //杭州发布 的一些数据优化
                if(url.startsWith("http://wap.hangzhou.com.cn")){
                    // The script removes the first element of several classes, clears one
                    // element's top margin and makes every anchor's onclick return false. The page
                    // is left showing the article, and tapping a link does nothing.
                    StringBuffer jsString = new StringBuffer();
                    jsString.append("javascript:var hdjs = document.getElementsByClassName('hdjs')[0];hdjs.parentNode.removeChild(hdjs);");
                    jsString.append("javascript:var sy = document.getElementsByClassName('sy')[0];sy.parentNode.removeChild(sy);");
                    jsString.append("javascript:var shbbx = document.getElementsByClassName('shbbx')[0];shbbx.parentNode.removeChild(shbbx);");
                    jsString.append("javascript:var but = document.getElementsByClassName('but')[0];but.parentNode.removeChild(but);");
                    jsString.append("javascript:var web = document.getElementsByClassName('web')[0];web.style.marginTop=0;");
                    jsString.append("var aList=document.getElementsByTagName(\"a\");for(var i=0;i<aList.length;i++){aList[i].onclick=function(){return false;}}");

                    // A javascript: URL runs the script inside the current page instead of
                    // navigating away.
                    view.loadUrl(jsString.toString());
                }

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and any lower value shows it again. For example, a
                // later load reporting 10 after a finished one brings the bar back at 10.
                if(newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);

                }else {
                    if(mProgressBar.getVisibility() != View.VISIBLE){
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Built-in zoom allows pinch zoom, and JavaScript must be on for the cleanup script
        // injected in onPageFinished to run.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        getContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // WebView.onPause is looked up by reflection. Any failure, such as the method not
            // being found, is caught and only printed, and the activity pause goes on.
            Method method = mWebView.getClass().getMethod("onPause");
            method.invoke(mWebView, (Object[]) null);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: resumes the WebView's page processing by reflection and prints any
            // failure.
            Method method = mWebView.getClass().getMethod("onResume");
            method.invoke(mWebView, (Object[]) null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected void emptyText(TextView tv){
        tv.setText("");
    }

    /**
     * Builds an xUtils request for the URL whose response is decoded with mHtmlCode.
     */
    protected RequestParams getNewRequestParams(String Url){
        RequestParams params = new RequestParams(Url);
        params.setCharset(mHtmlCode);
        return params;
    }

    /**
     * The order of checks sets the precedence: stored content first, then the two direct-load
     * hosts, and only then a fetch that needs parsing.
     */
    void getContent() {
        String url = null;
        if(mNews != null && mNews.getLink() != null) {
            url = mNews.getLink();
            Log.i("smile","web detail murl: "+url);
        }else {
            Log.i("smile","mUrl null");
            return;
        }



        // Stored HTML wins over the link and is rendered against Config.HOST, so relative paths
        // inside it resolve on that host.
        if(mNews != null && mNews.getContent() != null){
            mWebView.loadDataWithBaseURL(Config.HOST, mNews.getContent(), "text/html", "utf-8", null);
        }else if(mNews.getLink().startsWith(Config.HOST)){//本地内容，直接加载地址
            Log.v("smile","本地的");
            mWebView.loadUrl(url);
        }else if(mNews.getLink().startsWith("http://wap.hangzhou.com.cn")){//杭州发布加载链接
            mWebView.loadUrl(url);

        }else{

            // The response body goes to filterContent on success. Errors are only logged, so the
            // WebView stays blank.
            RequestParams params = getNewRequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    filterContent(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("smile","WebDetail onError: \"" + ex.getMessage() + "\" " + ex.getClass().getCanonicalName());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * With a null parse result the WebView keeps whatever it already showed.
     */
    protected void filterContent(String result){

        News news = fileNews(result);
        if(news != null) {
            mWebView.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
        }

    }

    protected String getImageBaseUrl(){
        String imageBaseUrl;
        if(mNews.getLink() == null){
            imageBaseUrl = "";
        }else {
            int index = mNews.getLink().lastIndexOf('/');
            imageBaseUrl = mNews.getLink().substring(0, index);
        }
        return imageBaseUrl;
    }

    protected News fileNews(String result) {
        String baseImageUrl = getImageBaseUrl() + "/";
        News news;
        if(MyPreferences.getCityId(this) == 2){
            news =  JsoupUtil.getJsDetail(result);
        }else if (mNews.getCategoryid() >= 7  && mNews.getCategoryid() <= 11){
            news = JsoupUtil.getHzNews(result);
        }else{
            news = JsoupUtil.getNewsDetail(result, baseImageUrl);
        }
        return news;
    }

    /**
     * Subclasses override this to supply another layout.
     */
    protected int getLayout(){
        return R.layout.news_detail;
    }
}
