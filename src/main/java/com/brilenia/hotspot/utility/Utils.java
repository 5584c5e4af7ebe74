package com.brilenia.hotspot.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.hotspot.R;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * The title bar with a hidden tv_submit, whose clicks go to the activity when it is a
     * View.OnClickListener.
     */
    public static void setupActionBar(Activity activity, String title) {
        ActionBarHelper.setupActionBar(activity, title, null);
        listen(activity, R.id.tv_submit);
    }

    /**
     * The title bar with a menu: with imageMenu the image action_menu_img (menuIconRes, or a
     * settings icon for -1), else the text action_menu_txt showing menuText. Its clicks go to
     * the activity when it is a View.OnClickListener.
     */
    public static void setupActionBar(Activity activity, String title, String menuText, int menuIconRes, boolean imageMenu) {
        ActionBarHelper.setupActionBar(activity, title, null);
        if (imageMenu) {
            ImageView menu = (ImageView) listen(activity, R.id.action_menu_img);
            menu.setImageResource(menuIconRes != -1 ? menuIconRes : android.R.drawable.ic_menu_manage);
            menu.setVisibility(View.VISIBLE);
        } else {
            TextView menu = (TextView) listen(activity, R.id.action_menu_txt);
            menu.setText(menuText);
            menu.setVisibility(View.VISIBLE);
        }
    }

    private static View listen(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (activity instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) activity);
        }
        return view;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static void printDisplayMetrics(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Log.d(TAG, "screen " + dm.widthPixels + "x" + dm.heightPixels + ", density " + dm.density
                + ", dpi " + dm.densityDpi);
    }

    /** The activity's own content view. */
    public static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Whether the app of packageName is installed. */
    public static boolean CheckInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
