/*
 * List adapter for the per-day traffic records stored in the DataDao, newest first. Each row shows
 * the record's date and its mobile and Wi-Fi use in MB. Past days come straight from the stored
 * totals, while today's row is computed live from the device-wide TrafficStats counters less the
 * start values saved for the day. refresh re-runs the query and redraws.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.content.Context;
import android.net.TrafficStats;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.Data;
import com.brilenia.hotspot.dbhelper.DataDao;
import com.brilenia.hotspot.ui.networksetting.Utils.TrafficHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataMoniterAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	Context mContext;
	List<Data> mDataList;
	DataDao mDataDao;

	public DataMoniterAdapter(Context context) {
		mDataDao = MyApplication.getInstance().getDaoSession().getDataDao();
		// Rows are loaded here and again only in refresh, so new records stay hidden until refresh
		// is called.
		mDataList = mDataDao.queryBuilder().orderDesc(DataDao.Properties.Time).list();
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Always null and id 0; callers read the rows through getDataList().
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows reuse the holder kept in the view's tag, which saves the findViewById
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.data_mointer_item, null);
			holder.data_time = (TextView) convertView.findViewById(R.id.data_time);
			holder.wifi_data = (TextView) convertView.findViewById(R.id.wifi_data);
			holder.mobile_data = (TextView) convertView.findViewById(R.id.mobile_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Data data = mDataList.get(position);
		SimpleDateFormat df = new SimpleDateFormat("yyy-MM-dd");
		Date date = new Date(data.getTime());
		holder.data_time.setText(df.format(date));
		// Today's day of year and year are read before the calendar is moved to the record's time,
		// and both must match, so the same day in another year is not taken for today.
		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.DAY_OF_YEAR);
		int year = c.get(Calendar.YEAR);
		c.setTimeInMillis(data.getTime());
		int time = c.get(Calendar.DAY_OF_YEAR);

		if (time == today && c.get(Calendar.YEAR) == year) {
			long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
			// Wi-Fi use is taken as all traffic less mobile traffic.
			long spendWIFI = total - mobile;
			// Counters below the stored start mean they were reset since the day began, as after a
			// reboot. The start becomes the counters less the stored totals and is saved, so the
			// totals so far are kept, and the stored totals are shown.
			if ((mobile < data.getInitMobileData()) || (spendWIFI < data.getInitWifiData())) {
				// Example: after a reboot, mobile counts 10 and the stored mobile total is 40, so
				// the start becomes -30, and later reads give 10 - (-30) = 40 plus any new use.
				data.setInitMobileData(mobile - data.getMobileData());
				data.setInitWifiData(spendWIFI - data.getWifiData());
				data.setWifiData(data.getWifiData());
				data.setMobileData(data.getMobileData());
				mDataDao.insertOrReplace(data);
				holder.mobile_data.setText(TrafficHelper.getDataFormat(data.getMobileData()) + "MB");
				holder.wifi_data.setText(TrafficHelper.getDataFormat(data.getWifiData()) + "MB");
				return convertView;
			}

			// Example: mobile counters at 200 with a saved start of 150 show 50 used today.
			holder.mobile_data.setText(TrafficHelper.getDataFormat(mobile - data.getInitMobileData()) + "MB");
			holder.wifi_data.setText(TrafficHelper.getDataFormat(spendWIFI - data.getInitWifiData()) + "MB");
		} else {
			holder.mobile_data.setText(TrafficHelper.getDataFormat(data.getMobileData()) + "MB");
			holder.wifi_data.setText(TrafficHelper.getDataFormat(data.getWifiData()) + "MB");
		}

		return convertView;
	}

	public List<Data> getDataList() {
		return mDataList;
	}

	private class ViewHolder {
		TextView data_time;
		TextView wifi_data;
		TextView mobile_data;
	}

	public void refresh() {
		mDataList = mDataDao.queryBuilder().orderDesc(DataDao.Properties.Time).list();
		notifyDataSetChanged();
	}

}
