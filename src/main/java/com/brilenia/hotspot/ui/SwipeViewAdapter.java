package com.brilenia.hotspot.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;
import com.brilenia.hotspot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds each page from a fragment class name. Every page uses the same dot icon.
 */
public class SwipeViewAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private Context mContext;
	List<Class<?>> mItems;

	private HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();
	
	public SwipeViewAdapter(Context context, List<Class<?>> items){
		super(((FragmentActivity) context).getSupportFragmentManager());

		mContext = context;
		mItems = items;
	}

	public void setContent(List<Class<?>> items){
		// mItems is the caller's list and is changed in place. items is copied first, so passing
		// that same list here keeps it.
		items = new ArrayList<Class<?>>(items);
		mItems.clear();
		mItems.addAll(items);
		
		notifyDataSetChanged();
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		
		String fName = mItems.get(position).getName();
		
		// The cache is keyed by class name, so two positions with the same class would share one
		// fragment.
		if(fragmentCache.containsKey(fName)){
			fragment = fragmentCache.get(fName);
		}else{
			fragment = Fragment.instantiate(mContext, fName);
		}
				
		return fragment;
				
	}

	/** setContent may put other classes at the pages shown, so every page is placed again. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** The manager finds a page's fragment by this id, so another class at a position gets its own. */
	@Override
	public long getItemId(int position) {
		return mItems.get(position).getName().hashCode() * 31L + position;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are empty; only the icon is meant to show.
		return "";
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.perm_group_dot;
	}

}
