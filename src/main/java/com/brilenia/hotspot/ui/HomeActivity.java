/*
 * Hosts the app's four main pages in a pager that does not swipe, with a custom tab strip below
 * it. initView builds one tab view per title and one fragment class per page in the same order, so
 * tab i and page i match. A tab click fires the selection listener, which moves the pager without
 * animation and repaints every tab's icon and text colour. The page to open comes from the PAGE
 * extra in onCreate and onNewIntent, or from a GoToHereModule event on the EventBus, which is
 * registered in onCreate and unregistered in onDestroy. Back presses go through a two-press exit
 * guarded by mIsExit and a delayed handler message.
 */
package com.brilenia.hotspot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.sso.UMSsoHandler;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;
import com.brilenia.hotspot.ui.found.FoundFragment;
import com.brilenia.hotspot.ui.here.HereHostFragment;
import com.brilenia.hotspot.ui.mine.MineFragment;
import com.brilenia.hotspot.ui.networksetting.NetworkSettingsFragment;
import com.brilenia.hotspot.ui.networksetting.Utils.TrafficHelper;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.EventBusObjects;
import com.brilenia.hotspot.utility.MartianTabWidget;
import com.brilenia.hotspot.utility.NoScrollViewPager;
import com.brilenia.hotspot.utility.ShareHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity {
	private static final String TAG = HomeActivity.class.getSimpleName();
	
	public static String PAGE = "page";
	/**
	 * Ordinals equal tab and page positions: CONNECT 0, HERE 1, FIND 2, MINE 3; onEventMainThread
	 * relies on this through ordinal().
	 */
	public static enum PageIndex{ CONNECT, HERE, FIND, MINE };
	
	public  NoScrollViewPager mViewPager;
	public  MartianTabWidget mTabWidget;
	private LayoutInflater mlayoutInflater;
	
	public boolean mIsExit = false;
	/**
	 * Titles, normal icons and selected icons are parallel arrays indexed by tab position, and
	 * they must keep the same length and order as mFragmentListClazz.
	 */
	private int[] mTitleStringIdArray = {R.string.bottom_wifi, R.string.bottom_here, R.string.bottom_find, R.string.bottom_my};
	
	private int[] mNormalImageIdArray = {R.drawable.index_15_icon_link_up, R.drawable.index_16_icon_here_up, 
			R.drawable.index_17_icon_found_up, R.drawable.index_18_icon_my_up};
	private int[] mSelectedImageIdArray = {R.drawable.index_15_icon_down, R.drawable.index_16_icon_here_down, 
			R.drawable.index_17_icon_found_down, R.drawable.index_18_icon_my_down};
	
	private List<Class> mFragmentListClazz = new ArrayList<Class>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		EventBus.getDefault().register(this);
		
		// initView must run before the intent is read, because selecting the page clicks a tab
		// view that initView creates.
		initView();
		
		Intent i = getIntent();
		if(i != null){
			// Without a PAGE extra the first page, index 0, is shown. Its tab is clicked, so the tab
			// strip marks the page shown.
			int page = i.getIntExtra(PAGE, 0);
			mTabWidget.getChildTabViewAt(page).performClick();	//切换tab时，禁止界面过渡动画
		}
		
		//检查版本更新
		WasuRequestHelpler.checkUpdatedVersoin(this, true);
        //更新流量数据
        TrafficHelper.UpdateData(this, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// An intent without the PAGE extra returns the user to page 0.
		int page = intent.getIntExtra(PAGE, 0);
		mTabWidget.getChildTabViewAt(page).performClick();	//切换tab时，禁止界面过渡动画
	}
	
	/**
	 * EventBus delivers each posted GoToHereModule here on the main thread. Clicking the HERE tab
	 * goes through the same listener as a user tap, so the pager and the tab colours stay in step.
	 */
	public void onEventMainThread(EventBusObjects.GoToHereModule command){
		if(Config.DEBUG_ENABLED) Log.v(TAG, "收到来自" + command.sender + "的EventBusObjects.GoToHereModule事件");
		mTabWidget.getChildTabViewAt(PageIndex.HERE.ordinal()).performClick();
	}
	
	private void initView(){
		mlayoutInflater = LayoutInflater.from(this);
		mViewPager = (NoScrollViewPager)findViewById(R.id.home_viewpager);
		mTabWidget = (MartianTabWidget)findViewById(R.id.home_tabs);
		
		mFragmentListClazz.add(NetworkSettingsFragment.class);
		mFragmentListClazz.add(HereHostFragment.class);
		mFragmentListClazz.add(FoundFragment.class);
		mFragmentListClazz.add(MineFragment.class);
		
		for (int i = 0; i < mTitleStringIdArray.length; i++) {
			if(i == 0){		//第一个tab默认为选中状态
				mTabWidget.addView(getTabItemView(mSelectedImageIdArray[i], mTitleStringIdArray[i], 
						getResources().getColor(R.color.tab_text_color_selected)));
			}else{
				mTabWidget.addView(getTabItemView(mNormalImageIdArray[i], mTitleStringIdArray[i], 
						getResources().getColor(R.color.tab_text_color)));
			}
		}
		
		// Every tab is repainted, not only the old and new ones, so the strip is correct whatever
		// state it was in before.
		mTabWidget.setTabSelectionListener(new MartianTabWidget.OnTabSelectionChanged() {
			public void onTabSelectionChanged(int tabIndex, boolean clicked) {
				mViewPager.setCurrentItem(tabIndex, false); //切换tab时，禁止界面过渡动画
				for (int i = 0; i < mTabWidget.getTabCount(); i++) {
					View child_view = mTabWidget.getChildAt(i);
					ImageView mImageView = (ImageView) child_view.findViewById(R.id.tab_imageview);
					TextView mTextView = (TextView) child_view.findViewById(R.id.tab_textview);
					if (i == tabIndex) {
						mImageView.setImageResource(mSelectedImageIdArray[i]);
						mTextView.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
					} else {
						mImageView.setImageResource(mNormalImageIdArray[i]);
						mTextView.setTextColor(getResources().getColor(R.color.tab_text_color));
					}
				}
			}
		});
		mTabWidget.setCurrentTab(0);
		// getItem builds a new fragment from the class name at that position. FragmentPagerAdapter
		// calls it only when the fragment manager holds no fragment for that position yet.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()){

			@Override
			public Fragment getItem(int position) {
				return Fragment.instantiate(getApplicationContext(), 
						mFragmentListClazz.get(position).getName());
			}

			@Override
			public int getCount() {
				return mFragmentListClazz.size();
			}
			
		});
		// One page on each side of the current page stays attached. On page 0, for example, pages
		// 0 and 1 are kept.
		mViewPager.setOffscreenPageLimit(1);
	}
	
	/**
	 * The view is inflated without a parent; the caller adds it to the tab widget and passes in
	 * the colour it has already resolved.
	 */
	private View getTabItemView(int imageId, int stringId, int textviewColor) {
		View tabItemView = mlayoutInflater.inflate(R.layout.tab_content, null);
		ImageView mImageView = (ImageView) tabItemView.findViewById(R.id.tab_imageview);
		TextView mTextView = (TextView) tabItemView.findViewById(R.id.tab_textview);
		mImageView.setImageResource(imageId);
		mTextView.setText(getString(stringId));
		mTextView.setTextColor(textviewColor);
		return tabItemView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is always handled by exit() and never reaches the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exit();
			ret = false;
		}else{
			ret = super.onKeyDown(keyCode, event);			
		}
		return ret;
	}
	
	Handler mHandler = new ExitHandler(this);
	
	/**
	 * Holds the activity only weakly, so the pending delayed message does not keep a destroyed
	 * activity reachable.
	 */
	static class ExitHandler extends Handler{
		WeakReference<HomeActivity> mActivity;
		
		ExitHandler(HomeActivity activity){
			mActivity = new WeakReference<HomeActivity>(activity); 
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs 2000 ms after the first back press. After that, another press shows the toast
			// again instead of exiting. The activity may be gone by then.
			HomeActivity activity = mActivity.get();
			if (activity != null) {
				activity.mIsExit = false;
			}
		}
	}
	
	/**
	 * A first press sets mIsExit, shows the toast and schedules a message that clears the flag
	 * after 2000 ms. For example, presses at 0 ms and 1500 ms end the app through finish() and
	 * System.exit(0), while a second press at 2500 ms only shows the toast again.
	 */
	private void exit(){
		if(mIsExit == false){
			mIsExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}else{
			finish();
			System.exit(0);
		}
	}
	
	/** 使用SSO授权必须添加如下代码 */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the share controller has no SSO handler for this request code, the result is
		// ignored.
		UMSsoHandler ssoHandler = ShareHelper.getInstance().getController().getConfig().
                  getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	 }
}
