/*
 * Edits the saved record for one Wi-Fi network, keyed by the SSID passed in the intent. onCreate
 * loads that record or builds a new one for the SSID, and initView fills the radio group, switch
 * and remark box from it. The listeners write each change straight into the in-memory mCatalog.
 * Only the save button copies the remark, writes the record with insertOrReplace and closes the
 * screen; leaving any other way writes nothing.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.WifiCatalog;
import com.brilenia.hotspot.dbhelper.WifiCatalogDao;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiOwnerType;
import com.brilenia.hotspot.utility.Utils;

/**
 * Wi-Fi 设置页面：归属类别、自动连接与备注
 */
public class WifiSettings extends Activity implements View.OnClickListener {
	/**
	 * Holds the saved owner type, or -1 for a new record; it is used only to pick the initial
	 * radio button.
	 */
	long mCurrentType = -1;
	EditText mWifiMarks;
	WifiCatalog mCatalog;
	Switch mWifiAutoConn;
	TextView mSave;
	RadioGroup mRadioGroup;
	WifiCatalogDao mWifiCatalogDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_setting);
		Utils.setupActionBar(this, getResources().getString(R.string.wifi_setting_title));
		mWifiCatalogDao = MyApplication.getInstance().getDaoSession().getWifiCatalogDao();
		// The SSID extra is the key for load; a null result means the network has no record yet.
		mCatalog = mWifiCatalogDao.load(getIntent().getStringExtra("SSID"));
		String SSID = getIntent().getStringExtra("SSID");
		if(mCatalog == null){
			mCatalog = new WifiCatalog(SSID);
		}else{
			mCurrentType = mCatalog.getOwner_id();
		}
		initView();
	}
	
	private void initView(){
		mSave = (TextView)findViewById(R.id.tv_submit);
		mSave.setVisibility(View.VISIBLE);
		mSave.setOnClickListener(this);
		mRadioGroup = (RadioGroup)findViewById(R.id.catlog_radiogroup);
		if(mCurrentType!=-1){
			// Any saved type other than HOME_TYPE selects the company button.
			int resId = (mCurrentType == WifiOwnerType.HOME_TYPE)?R.id.home_radio:R.id.commpany_radio;
			mRadioGroup.check(resId);
		}
		// Set after check() above, so restoring the saved choice does not fire this listener.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// These ids match WifiOwnerType.HOME_TYPE and WifiOwnerType.COMPANY_TYPE. The value stays -1 if no known
				// button is checked.
				long ownerId = -1;
				switch (radioButtonId) {
				case R.id.home_radio:
					ownerId = WifiOwnerType.HOME_TYPE;
					break;
				case R.id.commpany_radio:
					ownerId = WifiOwnerType.COMPANY_TYPE;
					break;
				default:
					break;
				}
				// The choice stays in memory until the save button writes the record.
				mCatalog.setOwner_id(ownerId);
			}
		});
		mWifiAutoConn =  (Switch)findViewById(R.id.wifi_atuo_conn);
		mWifiMarks = (EditText)findViewById(R.id.wifi_remark);
		// auto_connect can be null on a new record; the switch then keeps its layout state, and
		// the record gets a value only when the user flips it.
		if(mCatalog.getAuto_connect()!=null){
			mWifiAutoConn.setChecked(mCatalog.getAuto_connect());
		}
		if(mCatalog.getRemarks()!=null){
			mWifiMarks.setText(mCatalog.getRemarks());
		}
		// Set after setChecked above, so the restored value does not trigger a write.
		mWifiAutoConn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCatalog.setAuto_connect(isChecked);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// The remark is replaced with the current text even when it is empty, so clearing the
			// box clears the saved remark.
			if(mWifiMarks.getText()!=null){
				String remark = mWifiMarks.getText().toString();
				mCatalog.setRemarks(remark);
			}
			// Inserts a new row, or overwrites the row with the same key that load used.
			mWifiCatalogDao.insertOrReplace(mCatalog);
			finish();
			break;
		}
		
	}
}
