/*
 * Sets up each app process at start. onCreate records the singleton and builds the database
 * helper, then initializes the xUtils, map, image loader, crash report, logger and feedback
 * libraries, and registers push only in the main process. Screens reach shared pieces through
 * getInstance: the DAO session, image display options, a WifiAdmin, and in-memory holders for the
 * last location and the current user. A saved BSSID list is kept as one JSON array string in
 * private preferences, written by saveBSSIDList and read back by getBSSIDList.
 */
package com.brilenia.hotspot;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.brilenia.hotspot.dbhelper.DaoSession;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.utility.DataHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.x;

public class MyApplication extends Application {

    // 一些第三方SDK需要使用applicationContext
    private static MyApplication instance;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 小米推送
    public static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";

    public static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    private static final String TAG = MyApplication.class.getSimpleName();
    // 用于开发时打开一些开关
    public static final boolean DEVELOPER_MODE = false;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 数据库操作帮助类
    private DataHelper dbHelper;

    // 最后一次百度定位的位置
    private BDLocation mCurrentLocation;

    // ImageLoader所需参数
    private DisplayImageOptions options;

    private User currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Created before everything else, so getDaoSession works once onCreate has returned;
        // calling it earlier would dereference a null helper.
        dbHelper = new DataHelper(this);

        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

        // 请在调用定位SDK前调用
        SDKInitializer.initialize(this);

        // ImageLoader参数配置
        initImageLoader(this);

        // 注册bugly回调
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        // log utils
        Logger.init("HOTSPOT");

        // 注册阿里云反馈助手
        FeedbackAPI.initAnnoy(this, "YOUR_FEEDBACK_APP_KEY");

        // 仅在主进程注册小米推送
        if (shouldInitMiPush()) {
            MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
        }
    }

    /**
     * Application.onCreate runs once in every process of the app, so this check limits push
     * registration to the process whose name equals the package name. It scans the running
     * processes for an entry with this pid and that name, and returns false if none matches.
     */
    private boolean shouldInitMiPush() {
        ActivityManager am = ( ActivityManager ) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for ( ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Configures the global ImageLoader, then builds the shared display options. LIFO order loads
     * the most recently requested image first, only one size of each image is kept in memory, and
     * disk files are named by MD5 in a 50 MB cache. Thread priority is NORM_PRIORITY - 2, that is
     * 5 - 2 = 3.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        // Loading, empty URI and failure all show the same default drawable. RGB_565 stores 2
        // bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory but drops alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.my_touxinag_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.my_touxinag_default) // resource or drawable
                .showImageOnFail(R.drawable.my_touxinag_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public DaoSession getDaoSession() {
        return dbHelper.getDaoSession();
    }

    /**
     * Null until initImageLoader has run in onCreate.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        return options;
    }

    /**
     * No field is kept; each call asks WifiAdmin.getInstance, with this application as the
     * context.
     */
    public WifiAdmin getWifiAdmin() {
        return WifiAdmin.getInstance(this);
    }

    /**
     * Held only in memory, so it is null after a process restart until a caller sets it again; the
     * current user behaves the same way.
     */
    public BDLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(BDLocation mCurrentLocation) {
        this.mCurrentLocation = mCurrentLocation;
    }

    public void setCurrentUser(User mCurrentUser) {
        this.currentUser = mCurrentUser;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////////////  暂存已保存热点BSSID  /////////////
    public void saveBSSIDList(List<String> toSaveList) {
        // Replaces the whole stored list. For example, the list aa, bb becomes the JSON text
        // ["aa","bb"], stored under key saved_bssid in the saved_bssid preferences file; commit
        // writes synchronously.
        JSONArray array = new JSONArray(toSaveList);
        SharedPreferences preferences = getSharedPreferences("saved_bssid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("saved_bssid", array.toString());
        editor.commit();
    }

    /**
     * Returns a new list on each call. If a stored value fails to parse or holds a non-string
     * element, the exception is logged and only the elements read before the failure are returned.
     */
    public List<String> getBSSIDList() {
        SharedPreferences preferences = getSharedPreferences("saved_bssid", Context.MODE_PRIVATE);
        String jsonStr = preferences.getString("saved_bssid", "");
        List<String> datas = new ArrayList<>();
        if (jsonStr != "") {
            try {
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    datas.add((String) array.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datas;
    }
}
