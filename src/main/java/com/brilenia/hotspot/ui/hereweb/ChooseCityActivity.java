/*
 * Lets the user pick a city. Cached City rows are drawn at once, then a list fetched from the
 * server replaces them and is saved to the local table. initCitylist sorts the list, adds a button
 * for each top-level city, stamps Lasttime on the city stored in preferences and refreshes the two
 * recent-city labels. Each clickable city label carries its city id as a tag, which onClick
 * resolves to a row. A city with children opens ChooseSubCityDialogFragment, whose SelectCity
 * event returns here through onEvent. selectCity saves the choice in preferences, posts
 * ChangeCityCommand and closes the screen.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.City;
import com.brilenia.hotspot.dbhelper.CityDao;
import com.brilenia.hotspot.ui.here.MyAppCompatActivity;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.MyPreferences;
import com.brilenia.hotspot.utility.ResponseMsgBuilder;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseCityActivity extends MyAppCompatActivity implements View.OnClickListener {

    public static final String TAG = ChooseCityActivity.class.getSimpleName();
    String cities_url = "wasuxfi/news/getcities";
    /**
     * Holds up to two cities with the latest Lasttime, newest first; filled by showLastCity.
     */
    List<City> lastCityList;
    /**
     * Holds the cities currently shown, first the cached rows and then the server list;
     * initCitylist sorts it in place.
     */
    List<City> citylist;
    /**
     * Kept so onEvent can read the child city picked in the most recently shown dialog.
     */
    ChooseSubCityDialogFragment chooseSubCityDialogFragment;
    private WordWrapView mwordwrapview;
    private TextView mlastCity1;
    private TextView mlastCity2;
    private TextView mGpsCity;
    /**
     * Gives the display order of top-level cities by name; only the comparator in initCitylist
     * reads it.
     */
    private HashMap<String, Integer> mCityNameIndexMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Eleven names are mapped to positions 1 through 11. A top-level city whose name is absent
        // sorts after all of them.
        mCityNameIndexMap = new HashMap<>();
        mCityNameIndexMap.put("杭州地区", 1);
        mCityNameIndexMap.put("宁波地区", 2);
        mCityNameIndexMap.put("温州地区", 3);
        mCityNameIndexMap.put("绍兴地区", 4);
        mCityNameIndexMap.put("湖州地区", 5);
        mCityNameIndexMap.put("嘉兴地区", 6);
        mCityNameIndexMap.put("金华地区", 7);
        mCityNameIndexMap.put("衢州地区", 8);
        mCityNameIndexMap.put("台州地区", 9);
        mCityNameIndexMap.put("丽水地区", 10);
        mCityNameIndexMap.put("舟山地区", 11);

        mwordwrapview = (WordWrapView) findViewById(R.id.wordwrapview);
        mlastCity1 = (TextView) findViewById(R.id.late_city1);
        // Both recent-city labels start hidden and stay so until initCitylist runs showLastCity,
        // which happens only once cached or fetched cities exist.
        mlastCity1.setVisibility(View.INVISIBLE);
        mlastCity2 = (TextView) findViewById(R.id.late_city2);
        mlastCity2.setVisibility(View.INVISIBLE);
        mGpsCity = (TextView) findViewById(R.id.gps_city);
        ActionBarHelper.setupActionBar(this, getString(R.string.choose_city), null);

        // Runs after the views are bound, since showCity may draw into mwordwrapview straight
        // away.
        showCity();
        showGpsCity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only while resumed, so onEvent misses any SelectCity posted while the
        // activity is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void showGpsCity() {
        // Leaves the label as laid out when no location is known.
        if (MyApplication.getInstance().getCurrentLocation() != null)
            mGpsCity.setText(MyApplication.getInstance().getCurrentLocation().getCity());
    }

    private void showLastCity() {
        // Rows with a null Lasttime are skipped. Ordering descending with limit 2 means that for
        // stamps 300, 200 and 100 the cities stamped 300 and 200 are returned, in that order.
        lastCityList = MyApplication.getInstance().getDaoSession().getCityDao().queryBuilder()
                .where(CityDao.Properties.Lasttime.isNotNull())
                .orderDesc(CityDao.Properties.Lasttime)
                .limit(2)
                .list();

        // GONE rather than INVISIBLE, so empty slots take no space.
        if (lastCityList == null || lastCityList.size() == 0) {
            mlastCity1.setVisibility(View.GONE);
            mlastCity2.setVisibility(View.GONE);

        } else if (lastCityList.size() == 1) {
            mlastCity2.setVisibility(View.GONE);
            mlastCity1.setVisibility(View.VISIBLE);
            mlastCity1.setText(lastCityList.get(0).getName());
            // The tag holds the city id that onClick parses back to load the row.
            mlastCity1.setTag(lastCityList.get(0).getId());
            mlastCity1.setOnClickListener(this);
        } else {
            mlastCity1.setVisibility(View.VISIBLE);
            mlastCity1.setText(lastCityList.get(0).getName());
            mlastCity1.setTag(lastCityList.get(0).getId());
            mlastCity1.setOnClickListener(this);

            mlastCity2.setVisibility(View.VISIBLE);
            mlastCity2.setText(lastCityList.get(1).getName());
            mlastCity2.setTag(lastCityList.get(1).getId());
            mlastCity2.setOnClickListener(this);
        }
    }

    private void showCity() {
        // The cached table lets cities appear before the network answers; when the table is empty,
        // the screen waits for fetchCityList.
        List<City> list = MyApplication.getInstance().getDaoSession().getCityDao().loadAll();
        if (list != null && list.size() != 0) {
            citylist = list;
            initCitylist();
        }
        // Fetched even when the cache was used, so the server list can replace it.
        fetchCityList();
    }


    private void fetchCityList() {
        String url = Config.HOST + cities_url;

        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMsgBuilder.CitiesResponseMsg msg = new Gson().fromJson(result, ResponseMsgBuilder.CitiesResponseMsg.class);
                // An empty body or an answer with no list keeps the cities drawn from the cache.
                if (msg == null || msg.citiesList == null) {
                    return;
                }
                // The server list replaces what was drawn. updateDb runs before drawing so that
                // the rows onClick loads by id exist locally.
                citylist = msg.citiesList;
                updateDb();
                initCitylist();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure, any cached cities stay on screen.
                Toast.makeText(x.app(), "无法获取城市列表", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void updateDb() {

        List<City> list = MyApplication.getInstance().getDaoSession().getCityDao().loadAll();

        // The table is rewritten only when its row count differs from the server list. With 11
        // stored and 12 received, all rows are deleted and the 12 inserted; 11 and 11 leaves the
        // table as is, whatever the contents. A null result from loadAll also skips the rewrite.
        if (list != null && list.size() != citylist.size()) {
            MyApplication.getInstance().getDaoSession().getCityDao().deleteAll();
            for (City city : citylist) {
                // After deleteAll, this finds a row only if the same id appeared earlier in
                // citylist, so a repeated id is inserted once.
                City t = MyApplication.getInstance().getDaoSession().getCityDao().load(city.getId());
                if (t == null) {
                    MyApplication.getInstance().getDaoSession().getCityDao().insertOrReplace(city);
                }
            }
        } else {
            Log.i("smile", "update city db same");
        }
    }

    /**
     * Synchronized because both the cached path and the fetch callback call it. The view is
     * cleared first, so each call rebuilds the buttons from scratch.
     */
    private synchronized void initCitylist() {

        mwordwrapview.removeAllViews();
        // Cities with a null Parentid sort ahead of those with one. Two top-level cities follow
        // mCityNameIndexMap when both names are mapped; mapped names come before unmapped ones.
        Collections.sort(citylist, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                // Example: for A (no parent, mapped to 3), B (no parent, unmapped) and C (has a
                // parent), the order is A, B, C. Two cities that both have parents compare equal,
                // and because Collections.sort is stable they keep their relative order.
                int result = 0;
                if (lhs.getParentid() != null && rhs.getParentid() != null) {
                    result = 0;
                } else if (lhs.getParentid() == null && rhs.getParentid() != null) {
                    result = -1;
                } else if (lhs.getParentid() != null) {
                    result = 1;
                } else {
                    String lName = lhs.getName();
                    String rName = rhs.getName();
                    if (mCityNameIndexMap.containsKey(lName) && mCityNameIndexMap.containsKey(rName)) {
                        result = mCityNameIndexMap.get(lName).compareTo(
                                mCityNameIndexMap.get(rName));
                    } else if (mCityNameIndexMap.containsKey(lName) != mCityNameIndexMap.containsKey(rName)) {
                        // A mapped name comes before one that isn't, so the order stays consistent.
                        result = mCityNameIndexMap.containsKey(lName) ? -1 : 1;
                    }
                }
                return result;
            }
        });
        for (int i = 0; i < citylist.size(); i++) {
            City city = citylist.get(i);

            // Only top-level cities get a button; child cities are reached through the dialog.
            if (city.getParentid() == null) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.search_city_item, null);
                tv.setText(city.getName());
                tv.setOnClickListener(this);
                tv.setTag(city.getId());

                // An arrow marks a city whose children open in ChooseSubCityDialogFragment on
                // click.
                if (city.getHaschild().shortValue() != 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.citybuttonarrow);
                    // setCompoundDrawables needs explicit bounds, so the drawable's minimum size
                    // is used.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, drawable, null);
                }
                mwordwrapview.addView(tv);
            }

        }

        //Update last time.
        String lastCityName = MyPreferences.getCity(getApplicationContext());
        Log.v(TAG, "上一个城市为 " + lastCityName);
        // Matched by the name saved in preferences. Stamping it now puts the current city first in
        // showLastCity's query, so it leads the recent labels.
        List<City> tmpLastCityList = MyApplication.getInstance().getDaoSession().getCityDao().queryBuilder()
                .where(CityDao.Properties.Name.eq(lastCityName))
                .limit(1)
                .list();
        // No row is stamped when none has that name.
        if (tmpLastCityList.size() == 1) {
            tmpLastCityList.get(0).setLasttime(System.currentTimeMillis());
            MyApplication.getInstance().getDaoSession().getCityDao().update(tmpLastCityList.get(0));
        }

        // Runs after the stamp so the recent labels reflect it.
        showLastCity();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_city;
    }


    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            if (v.getTag() == null) {
                Log.i("smile", "choose city: getTag null");
            } else {
                // Tags are the city ids set by initCitylist or showLastCity; a view without a tag
                // is only logged.
                Long cityid = Long.parseLong(v.getTag().toString());

                Log.i("smile", "choose city: " + cityid);
                City city = MyApplication.getInstance().getDaoSession().getCityDao().load(cityid);
                Log.i("smile", "choose city: onclick string: " + city.getName());
                // Picking the current city only refreshes its Lasttime and closes, without posting
                // ChangeCityCommand.
                if (city.getName().equals(MyPreferences.getCity(this))) {
                    city.setLasttime(System.currentTimeMillis());
                    MyApplication.getInstance().getDaoSession().getCityDao().update(city);
                    Log.i("smile", "choose city: same city");
                    finish();
                } else {
                    // A city with children opens the sub-city dialog instead of being selected
                    // directly.
                    if (city.getHaschild() > 0) {
                        fetchChildCities(city);
                    } else {
                        selectCity(city);
                    }
                }
            }
        }
    }

    public void fetchChildCities(City city) {

        // Each call replaces the stored reference, so onEvent reads the latest dialog.
        chooseSubCityDialogFragment = new ChooseSubCityDialogFragment();
        Bundle bd = new Bundle();
        // The dialog queries child rows by this city's id.
        bd.putSerializable(ChooseSubCityDialogFragment.CITY_KEY, city);
        chooseSubCityDialogFragment.setArguments(bd);
        chooseSubCityDialogFragment.show(getFragmentManager(), "ChooseSubCityDialogFragment");

    }

    public void onEvent(SelectCity city) {
        // The event carries no payload; the chosen city is read back from the dialog that posted
        // it.
        selectCity(chooseSubCityDialogFragment.getSelectCity());
    }

    public void selectCity(City city) {
        // Stamping Lasttime puts this city first among recent cities the next time the list is
        // shown.
        city.setLasttime(System.currentTimeMillis());
        MyApplication.getInstance().getDaoSession().getCityDao().update(city);

        // Preferences are written before ChangeCityCommand is posted, so they already hold the new
        // city when the event goes out.
        MyPreferences.setCity(this, city.getName());
        MyPreferences.setCityId(this, city.getId());

        Log.i("smile", "selectCity " + city.getName() + ", id=" + city.getId());

        city.setLasttime(System.currentTimeMillis());

        EventBus.getDefault().post(new ChangeCityCommand());

        finish();
    }


}
