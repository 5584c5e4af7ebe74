/*
 * Backs a list whose rows show a text label and an icon loaded asynchronously from a URL, with at
 * most one row highlighted. contents and icon URLs are parallel arrays indexed by position, and
 * one selection flag per content entry is created in the constructor. setSelectItem rewrites the
 * flags and notifies the list, so getView repaints every visible row's background.
 */
package com.brilenia.hotspot.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
	private Context mContext;
	private String[] contents;
	private String[] icon_url;
	private List<Boolean> itemSelected = new ArrayList<Boolean>();

	/**
	 * icons_url needs at least as many entries as contents, because getView reads it at every list
	 * position.
	 */
	public SelectableListAdapter(Context context, String[] contents, String[] icons_url) {
		mContext = context;
		for (int i = 0; i < contents.length; i++) {
			itemSelected.add(false);
		}

		this.contents = contents;
		this.icon_url = icons_url;
	}

	/**
	 * Exactly the matching flag becomes true. A position outside the list, such as -1, clears
	 * every flag and leaves no row highlighted.
	 */
	public void setSelectItem(int position) {
		for (int i = 0; i < itemSelected.size(); i++) {
			itemSelected.set(i, i == position);
		}
		// 通知ListView适配器数据发生改变
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contents.length;
	}

	@Override
	public String getItem(int position) {
		return contents[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row caches its child views in a holder tag, and a reused row
		// reads them back.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_network_setting, null);
			holder = new ViewHolder();
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_text.setText(getItem(position));
		// 异步加载图标
		ImageLoader.getInstance().displayImage(icon_url[position], holder.iv_icon, 
				MyApplication.getInstance().getDisplayImageOptions());

		int bg = R.color.content_item_bg_normal;

		// The background is set on every call, in both cases, because a recycled row may still
		// carry the previous row's selected colour.
		if (itemSelected.get(position)) {
			bg = R.color.content_item_bg_selected;
		} else {
			bg = R.color.content_item_bg_normal;
		}

		convertView.setBackground(mContext.getResources().getDrawable(bg));

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_text;
		public ImageView iv_icon;
	}

}
