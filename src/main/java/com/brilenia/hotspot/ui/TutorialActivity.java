/*
 * Splash and tutorial screen that runs at launch. After the views are bound, a background task
 * decides whether to show the tutorial, starts WifiNotifyService and keeps the screen up for at
 * least SHOW_TIME_MIN. Back on the main thread it either fills the tutorial pager or opens
 * HomeActivity and finishes. showTutorial is written by loadingCache on the background thread and
 * read in onPostExecute. The tutorial appears when the stored version code differs from the app's
 * current one, and TutorialBaseFragment stores that code.
 */
package com.brilenia.hotspot.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.service.WifiNotifyService;
import com.brilenia.hotspot.utility.Utils;

public class TutorialActivity extends FragmentActivity{
	private final static String TAG = TutorialActivity.class.getSimpleName();
	
	public static String KEY_VERSION_CODE = "key_version_code";
	
	boolean showTutorial = false;
	
	@Bind(R.id.tutorial_root)
    RelativeLayout mRoot;
	@Bind(R.id.tutorial_page)
    ViewPager mViewPager;
	@Bind(R.id.indicator)
	CirclePageIndicator mIndicator;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        
        ButterKnife.bind(this);
        
        Utils.printDisplayMetrics(this);

        new AsyncTask<Void, Void, Integer>(){

			@Override
			protected Integer doInBackground(Void... params) {
				long startTime = System.currentTimeMillis();
				int result = loadingCache();
				//开始启动界面最少显示SHOW_TIME_MIN
				long loadingTime = System.currentTimeMillis() - startTime;
				// If loading took 120 ms, for example, the thread sleeps the remaining 380 ms.
				if(loadingTime < SHOW_TIME_MIN){
					try {
						Thread.sleep(SHOW_TIME_MIN - loadingTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				if(showTutorial){
					initView();
				}else{
					//转到到HomeActivity
					startActivity(new Intent(TutorialActivity.this, HomeActivity.class));
					finish();
				}
			}
			
        }.execute();
		
	}
	
	private void initView(){
		TutorialAdapter adapter = new TutorialAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// The limit equals the page count, 3, so all tutorial pages stay created while the user
		// swipes.
		mViewPager.setOffscreenPageLimit(mTutorialPage.length);
		
		mIndicator.setViewPager(mViewPager);
	}
	
	private final int SHOW_TIME_MIN = 500; // ms  
	
	private int loadingCache(){
		SharedPreferences mPrefs;
    	
    	mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
        int versionCode = Utils.getAppVersionCode(this);
        // A missing entry reads as 0, so a fresh install sees the tutorial unless the app's
        // version code is itself 0.
        showTutorial = (versionCode != mPrefs.getInt(KEY_VERSION_CODE, 0));

    	//启动网络监听服务
    	Log.v(TAG, "启动服务WifiNotifyService");
    	Intent intent = new Intent(this, WifiNotifyService.class);
		startService(intent);
    	
		return 0;
	}
    
    
    private String[] mTutorialPage = {
    		TutorialBaseFragment.class.getName(),
    		TutorialPage1.class.getName(),
    		TutorialPage2.class.getName()
    };
    
    class TutorialAdapter extends FragmentPagerAdapter{

		public TutorialAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each position is built from the class name at the same index in mTutorialPage.
			return Fragment.instantiate(getApplicationContext(), mTutorialPage[position]);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return mTutorialPage.length;
		}
    	
    }
    

}
