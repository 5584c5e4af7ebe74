package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh XListView fork (not served by any registry): a list with a
 * refresh header, which a pull down from the top sets refreshing, and a load-more footer, which a
 * tap sets loading. Each calls its listener once until stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

    /** How far, in pixels, the list must be pulled down from its top to refresh. */
    private static final int PULL_DISTANCE = 120;

    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewRefreshListener mRefreshListener;
    private IXListViewLoadMore mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = row(context, "下拉刷新");
        mFooter = row(context, "加载更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreListener != null && !mLoading) {
                    mLoading = true;
                    mFooter.setText("正在加载…");
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 24, 0, 24);
        row.setText(text);
        return row;
    }

    public void setPullRefreshEnable(IXListViewRefreshListener listener) {
        mRefreshListener = listener;
        addHeaderView(mHeader, null, false);
    }

    public void setPullLoadEnable(IXListViewLoadMore listener) {
        mLoadMoreListener = listener;
        addFooterView(mFooter, null, false);
    }

    /** time, when not empty, is shown as the last update. */
    public void stopRefresh(String time) {
        mRefreshing = false;
        mHeader.setText(time == null || time.isEmpty() ? "下拉刷新" : "下拉刷新（" + time + "）");
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && !mRefreshing) {
                    mHeader.setText(ev.getY() - mDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && mRefreshListener != null && !mRefreshing) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新…");
                    mRefreshListener.onRefresh();
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
