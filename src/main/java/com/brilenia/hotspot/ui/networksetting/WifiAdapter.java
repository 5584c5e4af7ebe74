/*
 * Backs a Wi-Fi list view with WifiData rows sorted by SSID, and decorates each row from three
 * sources. The sources are the WifiCatalog table (owner type and remark), WifiAdmin's current
 * connection (connect label), and a bundled macs.db of BSSID prefixes that marks rows as 华数
 * networks. Catalog entries are cached in mWifiCatalogList and prefix lookups in mMacsMap, so
 * refresh() must run after catalog edits for rows to change. Callers set mode flags (setParms,
 * setDeleteMode, setActivity, setParams) before the list draws.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.WifiCatalog;
import com.brilenia.hotspot.dbhelper.WifiCatalogDao;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.Utils.Utils;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiOwnerType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outside manager mode, getView calls mWifiAdmin, so setParams must be called before the first row
 * is drawn.
 */
public class WifiAdapter extends BaseAdapter {
    public static final String TAG = WifiAdapter.class.getSimpleName();
	private List<WifiData> dataList = new ArrayList<WifiData>();

	private Context mContext;
	boolean mIsManager;
	
	WifiCatalogDao mWifiCatlogDao = MyApplication.getInstance().getDaoSession().getWifiCatalogDao();
	/**
	 * Snapshot taken when the adapter is built; findCatalog reads only this list, and refresh()
	 * reloads it.
	 */
	List<WifiCatalog> mWifiCatalogList = mWifiCatlogDao.loadAll();
	private WifiAdmin mWifiAdmin;

	/**
	 * BSSID前缀在macs.db中的查询结果缓存
	 */
	private Map<String, Boolean> mMacsMap;
	/**
	 * Collections.sort reorders the caller's list in place before copying it, so the caller's list
	 * ends up in SSID order too; rows start in ascending String.compareTo order of SSID.
	 */
	public WifiAdapter(Context context, List<WifiData> origin) {
		super();
		this.mContext = context;
		Collections.sort(origin,new Comparator<WifiData>() {

			@Override
			public int compare(WifiData lhs,
					WifiData rhs) {
				return lhs.getSsid().compareTo(rhs.getSsid());
			}
		});
		dataList.addAll(origin);
		mMacsMap = new HashMap<String, Boolean>();
	}
	
	//刷新
	public void updateData(List<WifiData> wifiList) {
		// Clearing first means a null argument leaves an empty list, which is how the fragment
		// blanks the list when Wi-Fi is off.
		this.dataList.clear();
		if(wifiList != null){
			Collections.sort(wifiList, new Comparator<WifiData>() {

				@Override
				public int compare(WifiData lhs,
						WifiData rhs) {
					return lhs.getSsid().compareTo(rhs.getSsid());
				}
			});
			
			this.dataList.addAll(wifiList);
		}
        notifyDataSetChanged();
        Log.v(TAG, "更新WiFi列表 updateData");
	}
	
	public WifiData getClickedWifiData(int index){
		return dataList.get(index);
	}
	
	public void setParms(boolean isManager){
		mIsManager = isManager;
	}

	public void setParams(WifiAdmin wifiAdmin) {
		mWifiAdmin = wifiAdmin;
	}

	public int getCount() {
		return this.dataList.size();  
	}

	public WifiData getItem(int position) {
		return this.dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	WifiManagerCatlogActivity mActivity;
	public void setActivity(WifiManagerCatlogActivity activity){
		mActivity = activity;
	}

	boolean mDeleteMode;
	public void setDeleteMode(boolean mode){
		mDeleteMode = mode;
	}
	
	public boolean isInDeleteMode(){
		return mDeleteMode;
	}

	/**
	 * Walks the current rows in display order and returns a new list, so removing from it does not
	 * change the adapter.
	 */
	public List<WifiData> getSelectedItems() {
		List<WifiData> selectedItemList = new ArrayList<WifiData>();
		for(WifiData wifi : dataList){
			if(wifi.getSelected()){
				selectedItemList.add(wifi);
			}
		}
		return selectedItemList;
	}

	/**
	 * Row views are recycled through ViewHolder, so every branch below that sets visibility or
	 * text must also reset it, or a row shows values left by the row that used the view before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder; 
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_wifi_catalog, null);
			holder.ssid = (TextView) convertView.findViewById(R.id.ssid);
			holder.textNetworkSum = (TextView) convertView
					.findViewById(R.id.network_state_sum);
			holder.textNetworkOwner = (TextView) convertView
					.findViewById(R.id.network_state_owner);
			holder.currentWifiImageView = (ImageView) convertView
					.findViewById(R.id.img_wifi_level_ico);
			holder.textConnectTxt = (TextView) convertView
					.findViewById(R.id.connect_text);
			holder.textSecurityDesc = (TextView) convertView
					.findViewById(R.id.network_security_desc);
			holder.deleteImageButton = (ImageButton)convertView.findViewById(R.id.delete_btn);
			holder.needWifiPasswordImageView = (ImageView)convertView.findViewById(R.id.need_wifi_password);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WifiData wifiData = getItem(position);
		holder.ssid.setText(wifiData.getSsid());
		
		String[] info = findCatalog(wifiData.getSsid());
		if(info != null){
			// info[0] is the owner id turned into a String by findCatalog and parsed back here;
			// any type other than HOME_TYPE shows the company label.
			holder.textNetworkOwner.setText(Integer.parseInt(info[0]) == WifiOwnerType.HOME_TYPE?mContext.getResources().getString(R.string.wifi_home):mContext.getResources().getString(R.string.wifi_company));
			// A non-empty remark replaces the displayed SSID, while wifiData keeps the real SSID
			// for matching and deletion.
			if(!TextUtils.isEmpty(info[1]))
			{
				holder.ssid.setText(info[1]);
			}
			
		}else{
			holder.textNetworkOwner.setText(mContext.getResources().getString(R.string.wifi_owner_no));
		}
		
		if(mIsManager){
			holder.textConnectTxt.setText("设置");
		}else{
			// The SSID from WifiAdmin can come wrapped in double quotes, so they are stripped
			// before comparing with the scan result's bare SSID.
			mWifiAdmin.getConnNetId();
			String titleTag = mWifiAdmin.getSSID().replace("\"", "").trim();
			if (wifiData.getSsid().equals(titleTag) && Utils.isWifiConnected(mContext)) {
				holder.textConnectTxt.setText("已连接");
				holder.textConnectTxt.setTextColor(mContext.getResources().getColor(R.color.connected_green));
				// Moves the connected network to the top, then notifies, so the list redraws with
				// it at position 0. On that redraw position is 0, which ends the cycle.
				if(position != 0){
					dataList.remove(position);
					dataList.add(0, wifiData);
					notifyDataSetChanged();
					Log.v(TAG, "调整WiFi列表顺序");
				}
			} else {
				holder.textConnectTxt.setText("连接");
				holder.textConnectTxt.setTextColor(mContext.getResources().getColor(R.color.main_grey2));
			}
		}
		
		// A saved network out of range has no capabilities and no BSSID.
		String str_capabilities = wifiData.getCapacities() == null ? "" : wifiData.getCapacities().toUpperCase();
		String capabilities = "";
		// Each listed scheme (WPA-PSK, WPA2-PSK, WEP, EAP) yields the same password-needed text
		// and lock icon. Any other non-empty capability string, such as "[ESS]", counts as open.
		if (!TextUtils.isEmpty(str_capabilities)) {
			if (str_capabilities.contains("WPA-PSK")&&str_capabilities.contains("WPA2-PSK")) {
				capabilities = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			}
			else if (str_capabilities.contains("WPA2-PSK")) {
				capabilities = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			}
			else if (str_capabilities.contains("WPA-PSK")) {
				capabilities = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			}
			else if (str_capabilities.contains("WEP")) {
				capabilities = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			}
			else if (str_capabilities.contains("EAP")) {
				capabilities = "需要密码";
				holder.needWifiPasswordImageView.setVisibility(View.VISIBLE);
			} else {
				capabilities = "无密码，可能需要认证";
				holder.needWifiPasswordImageView.setVisibility(View.INVISIBLE);
			}
			holder.textSecurityDesc.setText(capabilities);
		}
		
		int ico = R.drawable.index_14_icon_unknown;
		// In delete mode the row icon follows the activity's mType, the connect label is hidden
		// and the delete button is shown; without an activity the icon stays the unknown one.
		if (mDeleteMode) {
			if(mActivity != null){
				if(mActivity.mType == WifiOwnerType.HOME_TYPE){
					ico = R.drawable.lj_wifigl_icon_5;
				}else{
					ico = R.drawable.lj_wifigl_icon_6;
				}
			}
			holder.textConnectTxt.setVisibility(View.GONE);
			holder.deleteImageButton.setVisibility(View.VISIBLE);
			holder.deleteImageButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final ModelDialog modelDialog = new ModelDialog(mActivity);
					modelDialog.show();
					
					String type = mActivity.mType == WifiOwnerType.HOME_TYPE? mContext.getResources().getString(R.string.wifi_home) : mContext.getResources().getString(R.string.wifi_company);
					modelDialog.setInfo("确定要将"+wifiData.getSsid()+"移除"+ type +"吗？", "取消", "移除");
					// On confirm, the catalog row is loaded by SSID as its key and deleted, the
					// activity is told, and refresh() reloads mWifiCatalogList so the owner labels
					// update.
					modelDialog.setOkListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							notifyDataSetChanged();
							WifiCatalog wifiCatalog = mWifiCatlogDao.load(wifiData.getSsid());
							MyApplication.getInstance().getDaoSession().getWifiCatalogDao().delete(wifiCatalog);
							mActivity.removeWifi();
							refresh();
							modelDialog.dismiss();
						}
					});
				}
			});
		} else {
			holder.textConnectTxt.setVisibility(View.VISIBLE);
			holder.deleteImageButton.setVisibility(View.GONE);
		}

		holder.currentWifiImageView.setImageResource(ico);
		// calculateSignalLevel with 4 levels returns 0 to 3, so level is 1 to 4. For example, a
		// raw result of 2 gives level 3 and the wifi3 icon.
		int level = WifiManager.calculateSignalLevel(wifiData.getLevel(), 4) + 1;

		holder.textNetworkSum.setVisibility(View.INVISIBLE);
		Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.index_21_icon_wifi0);
		if (level == 1) {
			mDrawable = mContext.getResources().getDrawable(R.drawable.index_21_icon_wifi1);
		} else if (level == 2) {
			mDrawable = mContext.getResources().getDrawable(R.drawable.index_21_icon_wifi2);
		} else if (level == 3) {
			mDrawable = mContext.getResources().getDrawable(R.drawable.index_21_icon_wifi3);
		} else if (level == 4) {
			mDrawable = mContext.getResources().getDrawable(R.drawable.index_21_icon_wifi4);
		}
		// The signal icon goes to the right of the connect label only outside manager mode, where
		// that label shows connection state.
		if(!mIsManager){
			mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
			holder.textConnectTxt.setCompoundDrawables(null, null, mDrawable, null);
		}
		//华数定位
		String wifi_SSID = wifiData.getSsid();
		String wifi_BSSID = wifiData.getBssid();
		// Runs last so a match overrides the icon, security text and lock icon set above. Rows
		// with no BSSID skip the database lookup.
		if(wifi_BSSID != null && mayBeWasuWifi(wifi_SSID))
			if(isInWasuMacsDB(wifi_BSSID)){
				ico = R.drawable.index_13_logo_huashu;
				holder.currentWifiImageView.setImageResource(ico);
				holder.textSecurityDesc.setText("华数安全WiFi，需要认证");
				holder.needWifiPasswordImageView.setVisibility(View.INVISIBLE);
			}

		return convertView;
	}

	/**
	 * Prefix test only; a true result still needs isInWasuMacsDB to confirm the BSSID.
	 */
	public boolean mayBeWasuWifi(String ssId){
		if(ssId.startsWith("i-")||
		   ssId.startsWith("Air-")||
		   ssId.startsWith("I-")||
		   ssId.startsWith("air-"))
			return true;
		return false;
	}
	/**
	 * Normalises the BSSID to a 10-character key. For example, "aa:bb:cc:dd:ee:ff" becomes
	 * "AABBCCDDEEFF" and then "AABBCCDDEE". That key is looked up first in mMacsMap and then in
	 * the macs table. Results from a completed lookup are cached, including false when the
	 * database could not be opened, but nothing is cached when an exception is thrown, so that key
	 * is retried next time.
	 */
	public boolean isInWasuMacsDB(String bssId){
		bssId = bssId.toUpperCase();
		bssId = bssId.replace(":", "");
		boolean result = false;
		bssId = bssId.substring(0, 10);
		
		if(mMacsMap.containsKey(bssId)){
			result = mMacsMap.get(bssId);
		}else{
			result = false;
			try{
				SQLiteDatabase db = openDatabase(mContext);
				if(db != null ){
					// A match is any row in the macs table whose address equals the 10-character
					// key; moveToFirst returns true only if such a row exists.
					Cursor cursor = db.query("macs", new String[]{"address"}, "address=?", new String[]{bssId}, null, null, null);
					result =  cursor.moveToFirst();
					cursor.close();
					db.close();
				}else
					Log.v(TAG, "db is NULL");
				mMacsMap.put(bssId, result);
			}catch(Exception e ){
				result = false;
				e.printStackTrace();
			}
		}
		return result;
	}
	//数据库存在于assets目录下的macs.db，进行导入。。。
	//直接判断文件是否存在
	public SQLiteDatabase openDatabase(Context context) {
		String databaseFilename = "data/data/" + context.getPackageName()
				+ "/" + "macs.db";
		String path = "data/data/" + context.getPackageName();
		SQLiteDatabase db = null;
		File dbfile = new File(databaseFilename);
		if (dbfile.exists()) {
			db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);

		} else{
			File pathFile = new File(path);
			if(!pathFile.exists()){
				pathFile.mkdir();
			}
			try{
				InputStream is = context.getAssets().open("macs.db");
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1024-byte chunks until read returns no more bytes.
				while((count = is.read(buffer))>0){
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			}catch(IOException e){
				e.printStackTrace();
				db = null;
				return db;
			}
			db = openDatabase(context);
		}
		return db;
	}
	
	/**
	 * 更新Wifi列表
	 */
	public void refresh(){
		mWifiCatalogList = mWifiCatlogDao.loadAll();
		notifyDataSetChanged();
		Log.v(TAG, "更新WiFi列表 refresh");
	}
	
	/**
	 * 检查该Wifi是否存在为家庭/公司Wifi
	 * @param ssId
	 * @return ssid 字符串数组:[0] (String.valueOf)owner_id, [1]remarks；不存在时返回null
	 */
	public String[] findCatalog(String ssId){
		String[] wifiInfo = new String[2];
		for(WifiCatalog wifiCatalog : mWifiCatalogList){
			if(ssId.equals(wifiCatalog.getSsid())){
				wifiInfo[0] = String.valueOf(wifiCatalog.getOwner_id());
				wifiInfo[1] = wifiCatalog.getRemarks();
				return wifiInfo;
			}
		}		
		return null;
	}

	final class ViewHolder {
		ImageView needWifiPasswordImageView;
		ImageView currentWifiImageView;
		TextView ssid;
		TextView textSecurityDesc;
		TextView textNetworkSum;
		TextView textConnectTxt;
		TextView textNetworkOwner;
		ImageButton deleteImageButton;

	}
}
