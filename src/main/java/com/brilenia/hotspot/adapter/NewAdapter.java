/*
 * Feeds a list view with one row per News item from the given list, inflating item_news when no
 * recycled row is passed in, then filling the title, the date and an image. For each row,
 * News.getImgLinks gives null when the link is missing or empty. With no placeholder, that row's
 * image is hidden; otherwise Universal Image Loader is called with the first link or with null.
 * The display options are fixed once in the constructor, and a placeholder of 0 reuses the
 * application's shared options unchanged.
 */
package com.brilenia.hotspot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.News;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * News rows: title, date and the first image. With a placeholder, a row without an image shows
 * it, and it stands in while an image loads; without one, such a row has no image.
 */
public class NewAdapter extends BaseAdapter {

    private final List<News> mList;
    private final Context mContext;
    /**
     * Drawable resource id, or 0 for none; getView also tests it to decide whether a row without a
     * link hides its image.
     */
    private final int mPlaceholder;
    private final DisplayImageOptions mOptions;

    public NewAdapter(List<News> list, Context context) {
        this(list, context, 0);
    }

    public NewAdapter(List<News> list, Context context, int placeholder) {
        mList = list;
        mContext = context;
        mPlaceholder = placeholder;
        // With a placeholder, the shared options are copied through the builder rather than
        // changed, so other users of MyApplication's options keep theirs. The copy shows the
        // placeholder while loading, for an empty or null URI and on failure.
        mOptions = placeholder == 0 ? MyApplication.getInstance().getDisplayImageOptions()
                : new DisplayImageOptions.Builder().cloneFrom(MyApplication.getInstance().getDisplayImageOptions())
                .showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build();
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        }
        News news = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(news.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_news_date)).setText(news.getDate());
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_news_image);
        List<String> links = news.getImgLinks();
        if (links == null && mPlaceholder == 0) {
            image.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because a recycled row may have been hidden for an earlier item
            // without a link.
            image.setVisibility(View.VISIBLE);
            // A null URI here makes the loader show the empty-URI placeholder. getImgLinks yields
            // at most one element, so get(0) covers every link there is.
            ImageLoader.getInstance().displayImage(links == null ? null : links.get(0), image, mOptions);
        }
        return convertView;
    }
}
