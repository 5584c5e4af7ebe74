/*
 * Feeds a list view with one row per Wi-Fi entry, showing its name in grey and a signal-strength
 * icon picked from the entry's level. Rows are recycled through a ViewHolder stored in each row's
 * tag. The data can be swapped through setDataList, which refreshes the view. The shared WifiAdmin
 * is taken from the application object when the adapter is built, and a dialog listener class uses
 * it to switch Wi-Fi on.
 */
package com.brilenia.hotspot.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Static, so it is shared by every adapter instance and holds the view found in the last
	 * clicked row.
	 */
	private static TextView mTextViewAuth;
	private List<WifiData> dataList = new ArrayList<WifiData>();
	private WifiAdmin mWifiAdmin;
	private WifiAdmin.PROXY_SETTING mProxySetting = WifiAdmin.PROXY_SETTING.PROXY_NO;
	private int proxyCheckedId = R.id.proxy_no;
	
	private View layout;
	
	public WifiListAdapter(Context context, List<WifiData> dataList) {
		mContext = context;
		this.dataList = dataList;
		// Called last because init reads resources through mContext.
		init();
	}
	
	public void setDataList(List<WifiData> dataList) {
		// The existing list is emptied and refilled rather than replaced, so the list given to the
		// constructor changes too; a null argument leaves the adapter empty. dataList is copied
		// first, so passing the constructor's own list keeps its items.
		if (dataList != null) {
			dataList = new ArrayList<WifiData>(dataList);
		}
		this.dataList.clear();
		if (dataList != null) {
			this.dataList.addAll(dataList);
		}
		notifyDataSetChanged();
	}
	
	private int colorTextGrey;
	private int colorConnectedGreen;
	
	private void init() {
		// The colors are resolved once here instead of on every getView call.
		mWifiAdmin = MyApplication.getInstance().getWifiAdmin();
		colorTextGrey = mContext.getResources().getColor(R.color.text_grey);
		colorConnectedGreen = mContext.getResources().getColor(R.color.connected_green);
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public WifiData getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached in a ViewHolder tag; later reuse then skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate( R.layout.list_item, null);
			holder.ssid = (TextView) convertView.findViewById(R.id.ssid);
			holder.connect = (TextView) convertView.findViewById(R.id.tv_connect);
			holder.check=(CheckBox)convertView.findViewById(R.id.check);
			holder.signal = (ImageView) convertView.findViewById(R.id.signal);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WifiData sr = getItem(position);
		holder.ssid.setText(sr.getSsid());
		holder.ssid.setTextColor(colorTextGrey);
		int level = sr.getLevel();
		int signalRes;
		// Level is the scan's signal strength in dBm: 0 to -50 gives four bars, down to -70 three,
		// down to -80 two, and down to -100 one, so -65 falls in the second branch. Any level
		// above 0 or below -100 gets the blocked icon.
		if (level <= 0 && level >= -50) {
			signalRes = R.drawable.ic_wifi_lock_signal_4;
        } else if (level < -50 && level >= -70) {
        	signalRes = R.drawable.ic_wifi_lock_signal_3;
        } else if (level < -70 && level >= -80) {
        	signalRes = R.drawable.ic_wifi_lock_signal_2;
        } else if (level < -80 && level >= -100) {
        	signalRes = R.drawable.ic_wifi_lock_signal_1;
        } else {
        	signalRes = R.drawable.ic_wifi_block_signal_1;
        }
		holder.signal.setImageResource(signalRes);
		// A new listener is set on every bind, replacing the one left from the row's previous
		// item.
		convertView.setOnClickListener(new ItemClickEvent());
		
		return convertView;
	}
	final class ViewHolder {
		TextView ssid;
		TextView connect;
		CheckBox check;
		ImageView signal;
	}
	/**
	 * Row click handler that looks up the auth view inside the clicked row and stores it in the
	 * shared static field.
	 */
	private class ItemClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			LayoutInflater.from(v.getContext());
			// 获取Wifi连接状态名称
			mTextViewAuth = (TextView) v.findViewById(R.id.auth);
			
		}
	}

	/**
	 * @功能描述   打开Wifi
	 */
	private class WifiConnectClick implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Switches Wi-Fi on through the shared WifiAdmin, whichever dialog button was pressed.
			mWifiAdmin.openWifi();
		}		
	}
	
	private class WifiRemoveClick implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}		
	}

}
