/*
 * Shows one news article on a screen built in code. The News passed under NEWS_KEY supplies an id,
 * and getContentFromWeb asks the server for that article. On success,
 * drawContentViewUsingBaiduJsonData parses the article's content field, which holds a further JSON
 * document. It then appends a title, a site-and-time line and one view per content block to
 * root_baidu_news. Text blocks become indented HTML paragraphs, and image blocks become ImageViews
 * filled by ImageLoader.
 */
package com.brilenia.hotspot.ui.here;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.model.here.BaiduNewsModel;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 这里处理百度新闻内容
 */

public class HereChildListItemBaiduActivity extends Activity {

    /**
     * Intent extra keys; NEWS_KEY must carry a serializable News.
     */
    public static final String NEWS_KEY = "news_key";
    public static final String CATAGORY_KEY = "catagory_key";

    private static final String TAG = HereChildListItemBaiduActivity.class.getSimpleName();

    protected News mNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_here_child_list_item_baidu);

        ActionBarHelper.setupActionBar(this, "内容详情", null);

        Intent intent = getIntent();
        // Without a News extra the screen stays empty and no request is made.
        if(intent != null) {
            mNews = (News) intent.getSerializableExtra(NEWS_KEY);
            if(mNews != null) {
                getContentFromWeb();
            }
        }
    }

    /**
     * Builds the request by replacing {0} with the news id, so id 42 gives newsid=42 after
     * Config.HOST, and reads the body as UTF-8. A parsed message hands its news to the drawing
     * method. Errors are only logged, and the screen then stays blank.
     */
    public void getContentFromWeb() {
        if(mNews != null) {
            final String news_url = "wasuxfi/news/getnewsbyid?newsid={0}";
            String url = Config.HOST + news_url.replace("{0}", String.valueOf(mNews.getId()));
            RequestParams params = new RequestParams(url);
            params.setCharset("utf-8");
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    ResponseMsgBuilder.OneNewsResponseMsg msg = gson.fromJson(result, ResponseMsgBuilder.OneNewsResponseMsg.class);
                    if(msg != null) {
                        drawContentViewUsingBaiduJsonData(msg.news);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(TAG, "onError " + ex.getMessage());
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
     * Appends views to root_baidu_news in this order: title, site and time, then the content
     * blocks. The content string is parsed again with Gson into BaiduNewsModel, and only the first
     * NewsBean is drawn. Each call appends, so calling it twice would show the article twice.
     */
    public void drawContentViewUsingBaiduJsonData(News news) {
        LinearLayout layout = (LinearLayout)findViewById(R.id.root_baidu_news);

        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams siteAndDateLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The text sizes below are in sp through setTextSize, while the margins are in pixels: 2
        // above and 10 below the site line, and 2 above and 5 below each paragraph.
        siteAndDateLP.setMargins(0,2,0, 10);
        LinearLayout.LayoutParams paralp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        paralp.setMargins(0,2,0,5);
        float titleSize = 22;
        float siteAndTimeSize = 14;
        float paraSize = 18;

        String content = news.getContent();
        Gson gson = new Gson();
        BaiduNewsModel model = gson.fromJson(content, BaiduNewsModel.class);
        BaiduNewsModel.NewsBean bean = model.getNews().get(0);
        String title = bean.getTitle();
        TextView mTitle = new TextView(this);
        mTitle.setLayoutParams(vlp);
        mTitle.setText(title);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setTextSize(titleSize);
        mTitle.setTextColor(Color.rgb(26, 26, 26));
        layout.addView(mTitle);

        String site = bean.getSite();
        String ts = bean.getTs();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        // ts is read as milliseconds since the epoch and shown in the device's time zone with the
        // pattern above; a non-numeric ts throws NumberFormatException.
        String date = sdf.format(new Date(Long.valueOf(ts)));

        TextView mSiteAndDateTextView = new TextView(this);
        mSiteAndDateTextView.setLayoutParams(siteAndDateLP);
        mSiteAndDateTextView.setText(site + " " +date);
        mSiteAndDateTextView.setTextSize(siteAndTimeSize);
        mSiteAndDateTextView.setTextColor(Color.GRAY);
        layout.addView(mSiteAndDateTextView);

        List<BaiduNewsModel.NewsBean.ContentBean> contentBeans = bean.getContent();

        for(BaiduNewsModel.NewsBean.ContentBean contentBean : contentBeans) {
            // Blocks of any other type are skipped.
            if(contentBean.getType().equals("text")) {
                //文字内容
                String paragraph = (String)contentBean.getData();
                // Two full-width spaces open each paragraph as an indent, and the span lets
                // Html.fromHtml render any inline markup in the data.
                paragraph = "<span>" + "　　"  + paragraph.trim() + "</span>";

                TextView paraTextView = new TextView(this);
                paraTextView.setTextSize(paraSize);
                paraTextView.setLayoutParams(paralp);
                paraTextView.setText(Html.fromHtml(paragraph));
                // Adds 10 pixels between lines while keeping the multiplier at 1.
                paraTextView.setLineSpacing(10,1);
                paraTextView.setTextColor(Color.rgb(26, 26, 26));
                layout.addView(paraTextView);
            } else if(contentBean.getType().equals("image")) {
                //图片内容
                LinkedTreeMap data = (LinkedTreeMap)contentBean.getData();
                if(data.containsKey("original")) {
                    LinkedTreeMap original = (LinkedTreeMap)data.get("original");
                    if(original.containsKey("url")) {
                        String url = (String)original.get("url");

                        ImageView contentImageView = new ImageView(this);
                        // The view is added with no layout params, so the layout supplies its
                        // defaults, and ImageLoader fills it asynchronously using the
                        // application's display options.
                        layout.addView(contentImageView);
                        ImageLoader.getInstance().displayImage(
                                url,
                                contentImageView,
                                MyApplication.getInstance().getDisplayImageOptions());
                    }
                }
            }
        }
    }
}
