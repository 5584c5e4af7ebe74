/*
 * Hosts the city-specific main content under a shared header that shows the city name, title and
 * current weather. On first view creation it binds the header views and starts a weather fetch. It
 * puts the chosen city's fragment into R.id.content and refreshes the news-category table from the
 * server. The city comes from MyPreferences; onResume swaps the content fragment only when that
 * city differs from the one shown. A ChangeCityCommand on the EventBus triggers a new weather
 * fetch. A tap on the weather panel opens a detail screen with either the cached weather HTML or
 * its URL.
 */
package com.brilenia.hotspot.ui.here;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.ui.hereweb.ChangeCityCommand;
import com.brilenia.hotspot.ui.hereweb.ChooseCityActivity;
import com.brilenia.hotspot.ui.hereweb.HereWebJiangshanMainFragment;
import com.brilenia.hotspot.utility.CityNameToPinyin;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.JsoupUtil;
import com.brilenia.hotspot.utility.MyPreferences;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用来placehold不同的城市内容主界面的fragment
 */
public class HereHostFragment extends Fragment implements View.OnClickListener {
    /**
     * Static reference set on each onCreateView call to the most recent instance.
     */
    public static HereHostFragment sInstance = null;
    public static final String TAG = HereHostFragment.class.getSimpleName();
    public static String ALL_CATEGORY_URL = Config.HOST + "wasuxfi/news/getcategory?action=getall";
    // 本fragment的主要view：显示天气图片和温度等
    private View mRootView;

    @Bind(R.id.tv_temperature)
    public TextView mTemperatureTextView;
    @Bind(R.id.iv_weather)
    public ImageView mWeatherImageView;
    @Bind(R.id.iv_weather_panel)
    public RelativeLayout mWeatherImageViewPanel;
    @Bind(R.id.tv_city)
    public TextView mCityTextView;
    @Bind(R.id.tv_title)
    public TextView mTitleTextView;
    @Bind(R.id.choose_city_panel)
    public View mChooseCityPanel;
    String mTemperatureStr;
    /**
     * Holds the cleaned weather page HTML; it stays null until the first successful weather fetch.
     */
    public String mWeatherContent;

    protected Fragment jsFragment;
    protected Fragment hzFragment;
    protected Fragment jxFragment;

    /**
     * Used with the activity's startActivityForResult, so the city-chooser result goes to the
     * hosting activity.
     */
    private int REQUEST_CODE_CHOOSE_CITY = 1001;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is undone in onDestroy, so events reach this fragment only between
        // onCreate and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 calls onEventMainThread on the UI thread. The weather panel's click listener is
     * removed until the new weather page loads and getWeather puts it back.
     */
    public void onEventMainThread(ChangeCityCommand event) {
        getWeather();
        mWeatherImageViewPanel.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused across onCreateView calls, so binding,
        // listeners and the initial fetches run only the first time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_here, container, false);
            ButterKnife.bind(this, mRootView);

            mChooseCityPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开城市选择页面
                    Intent i = new Intent(getActivity(), ChooseCityActivity.class);
                    getActivity().startActivityForResult(i, REQUEST_CODE_CHOOSE_CITY);
                }
            });

            mWeatherImageViewPanel.setOnClickListener(this);

            // 预先创建好三个城市的fragment
            jsFragment = new HereWebJiangshanMainFragment();
            hzFragment = new HereHzMainFragment();
            jxFragment = new HereWebJiaxingMainFragment();

            getWeather();
            showCity(true);

            getAllCategory();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A reused root view may still be attached to its old container, and adding a child that
        // already has a parent throws IllegalStateException.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        sInstance = this;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_weather_panel:
                String url = getWeatherUrl();
                // Only one of the two is sent: with cached content the URL becomes null; with no
                // content yet the detail screen gets the weather URL to load itself.
                url = mWeatherContent == null ? url : null;
                Intent intent = new Intent(getActivity(), TvDetailActivity.class);
                // 传递url或已获取的天气内容给详情显示页面
                intent.putExtra(DetailActivity.URL_KEY, url);
                if (mWeatherContent != null) {
                    intent.putExtra(DetailActivity.WEATHER_KEY, mWeatherContent);
                }
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.t(TAG).d("onActivityResult " + requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false rebuilds the content only when the preferred city differs from the
        // displayed city name.
        showCity(false);
    }

    private void getAllCategory() {
        RequestParams requestParams = new RequestParams(ALL_CATEGORY_URL);
        x.http().get(
                requestParams,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.v(TAG, "fetchCityList success" + result);
                        ResponseMsgBuilder.NewsCatalogResponseMsg msg =
                                new Gson().fromJson(result, ResponseMsgBuilder.NewsCatalogResponseMsg.class);
                        // A null or empty category list leaves the stored categories untouched.
                        if (msg != null && msg.categorylist != null && msg.categorylist.size() > 0) {
                            updateDb(msg.categorylist);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.v(TAG, "HostFragment onError: " + ex.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    private void updateDb(List<NewsCategory> list) {
        // Both branches end in insertOrReplaceInTx; a non-empty table is emptied first, so
        // categories missing from the server response do not remain.
        List<NewsCategory> dblist = MyApplication.getInstance().getDaoSession().getNewsCategoryDao().loadAll();
        if (dblist == null || dblist.size() == 0) {
            Log.i("smile", "hostfragment updateDb zero " + list.size());
            MyApplication.getInstance().getDaoSession().getNewsCategoryDao().insertOrReplaceInTx(list);
        } else {
            Log.i("smile", "hostfragment updateDb nonzero");
            MyApplication.getInstance().getDaoSession().getNewsCategoryDao().deleteAll();
            MyApplication.getInstance().getDaoSession().getNewsCategoryDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * 按当前城市显示对应的主界面
     */
    protected void showCity(boolean createView) {
        Log.v(TAG, "start show city, createView=" + String.valueOf(createView));
        String city = MyPreferences.getCity(getActivity());
        Log.v(TAG, "getCity = " + city + ", mCityTextView.getText()=" + mCityTextView.getText());
        // 如果是同一个城市，则不重新创建，否则按照城市（地址）来初始化，不管用id来确定
        if (createView || (city.compareTo(mCityTextView.getText().toString()) != 0)) {
            Fragment f;
            mTitleTextView.setText(getString(R.string.zhihui) + city);
            mCityTextView.setText(city);
            if (city.equals(getResources().getString(R.string.jiangshan))) {
                f = new HereWebJiangshanMainFragment();
            } else if (city.equals(getResources().getString(R.string.jiaxing))) {
                f = new HereWebJiaxingMainFragment();
            } else if (city.equals(getResources().getString(R.string.hangzhou))) {
                // Choosing Hangzhou also writes the city name and city id 1 back to preferences.
                MyPreferences.setCity(getContext(), getResources().getString(R.string.hangzhou));
                MyPreferences.setCityId(getContext(), 1L);
                f = new HereHzMainFragment();
            } else {
                // Any city without a dedicated fragment gets the base fragment.
                f = new HereBaseFragment();
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content, f)
                    .commit();
            Log.v(TAG, "finish show city");
        }
    }

    /**
     * 根据当前城市名称设置获取对应的天气预报链接
     */
    private String getWeatherUrl() {
        String cityName = MyPreferences.getCity(getActivity());
        // The city name is mapped through CityNameToPinyin, and that value becomes the code query
        // parameter of the weather URL.
        String cityCode = CityNameToPinyin.getInstance().getPinyin(cityName);
        String url = "http://weather1.sina.cn/?code="
                + cityCode + "&vt=4";
        Log.v(TAG, "获取城市" + cityName + "的天气：" + url);
        return url;
    }

    /**
     * 从web获取天气内容
     */
    void getWeather() {
        String url = getWeatherUrl();
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Document doc = Jsoup.parse(result);
                // 移除页面中不需要的区块
                doc.select("[class=down_weather]").remove();
                doc.select("[class=sinaHead blueHeader]").remove();

                // 设置气温数字
                Element unit = doc.select("[class=inx_w_r_num]").first();
                if (unit != null) {
                    mTemperatureStr = unit.child(0).text();
                    mTemperatureTextView.setText(mTemperatureStr + "℃");
                }

                // 下载天气图片
                mWeatherContent = doc.html();
                mWeatherImageViewPanel.setOnClickListener(HereHostFragment.this);
                News news = JsoupUtil.getWeatherImage(result);
                // Only the first image link is shown; if no image is found, the previous weather
                // image stays.
                if (news != null && news.getImgLinks() != null && news.getImgLinks().size() > 0) {
                    x.image().bind(mWeatherImageView, news.getImgLinks().get(0));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
