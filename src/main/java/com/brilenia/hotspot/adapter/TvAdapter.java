/*
 * Adapts a list of News items to a grid where each cell shows only the item's title, inflating
 * item_tv when no recycled cell is given.
 */
package com.brilenia.hotspot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;

import java.util.List;

/**
 * The grid of TV channels: a cell with each channel's title.
 */
public class TvAdapter extends BaseAdapter {

    private final List<News> mList;
    private final Context mContext;

    public TvAdapter(List<News> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is returned as the id, so it shifts when earlier items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is cast straight to a TextView when the title is set, so item_tv's
            // root view must be a TextView or the cast fails.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tv, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getTitle());
        return convertView;
    }
}
