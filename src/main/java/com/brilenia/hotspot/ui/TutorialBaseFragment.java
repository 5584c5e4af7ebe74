/*
 * Tutorial page with a background image and a hidden go button. setBackImage and setGoListener use
 * views found in onCreateView, so they work only after the view exists. After setGoListener, a tap
 * opens HomeActivity, saves the current version code under KEY_VERSION_CODE so TutorialActivity
 * skips the tutorial until the version changes, and finishes the host activity.
 */
package com.brilenia.hotspot.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.Utils;

public class TutorialBaseFragment extends Fragment {
	ImageView mBackGround;
	
	Button mGo;
	
	SharedPreferences mPrefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tutorial_base, container, false);
		
		initView(view);
		
		return view;
	}

	private void initView(View v){
		mBackGround = (ImageView)v.findViewById(R.id.tutorial_bg);
		mGo = (Button)v.findViewById(R.id.tutorial_go);
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}
	
	public void setBackImage(int bg){
		mBackGround.setImageResource(bg);
	}
	
	public void setGoListener(){
		mGo.setVisibility(View.VISIBLE);
		mGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HomeActivity.class));
				// commit writes the preference synchronously, so the value is saved before the
				// activity finishes.
				mPrefs.edit().putInt(TutorialActivity.KEY_VERSION_CODE, 
						Utils.getAppVersionCode(getActivity())).commit();
				getActivity().finish();
			}
		});
	}
}
