/*
 * A dropdown header that opens a PopupWindow list of Wi-Fi entries below itself when clicked. The
 * constructor inflates the header into this layout, builds the popup once, and routes list taps to
 * onListItemClick, an empty hook for subclasses. setAdapter fills the list and, when it has rows,
 * picks position 0 at once. updateHeadView passes a chosen entry on to the OnWifiSelectedListener
 * if one is set, and the popup is dismissed when the view leaves the window.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.model.WifiData;

public class CustomWifiSpinner extends RelativeLayout {
	// 上下文对象
	private Context mContext;
	protected PopupWindow mPopup = null;

	// 头部view
	protected RelativeLayout mHeadView;
	// 弹出框view
	protected View mPopupView;
	// list view adapter
	private BaseAdapter mAdapter;

	private boolean showPopup = false;

	private OnWifiSelectedListener mOnWifiSelectedListener;

	@SuppressLint({ "NewApi", "Recycle" })
	public CustomWifiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// With attachToRoot true, inflate returns the root, so mHeadView is this spinner itself
		// and the dropdown anchors to it.
		mHeadView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_spinner, this, true);

		initPopupWindow();
		// Setting even a null listener makes the view clickable, so taps reach performClick, which
		// opens the popup.
		mHeadView.setOnClickListener(null);
		ListView mListView = (ListView) mPopupView.findViewById(R.id.list_wifi);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
	}

	public boolean isShowPopup() {
		return mPopup.isShowing();
	}

	/**
	 * 设置wifi选择监听器
	 * */
	public void setOnWifiSelectedListener(OnWifiSelectedListener onWifiSelectedListener) {
		mOnWifiSelectedListener = onWifiSelectedListener;
	}

	/**
	 * Builds the popup on the first call only. Focusable plus outside-touchable lets a touch
	 * outside close it; the width set here is replaced in showPop.
	 */
	protected void initPopupWindow() {
		if (mPopup == null) {

			mPopupView = LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), null);
			mPopup = new PopupWindow(mContext);
			mPopup.setWidth(mHeadView.getWidth());
			mPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

			mPopup.setOutsideTouchable(true);
			mPopup.setFocusable(true);

			mPopup.setContentView(mPopupView);
			mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		}
	}

	/**
	 * The width is read again on each show, so the popup matches the header's laid-out width;
	 * nothing happens if it is already showing.
	 */
	protected void showPop() {
		if (!mPopup.isShowing()) {
			mPopup.setWidth(mHeadView.getWidth());
			mPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			mPopup.showAsDropDown(mHeadView);

		}
	}

	public void dismiss() {
		if (mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}

	/**
	 * The list must exist in the popup layout, or this throws. With any rows, it calls
	 * onListItemClick with a null parent and view, position 0 and id -1, so overrides must accept
	 * nulls.
	 */
	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		ListView mListView = (ListView) mPopupView.findViewById(R.id.list_wifi);
		if (mListView == null) {
			throw new NullPointerException("Listview null");
		}

		mListView.setAdapter(adapter);
		if (adapter.getCount() > 0) {
			onListItemClick(null, null, 0, -1L);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mPopup != null) {
			if (mPopup.isShowing()) {
				mPopup.dismiss();
			}
		}
	}

	public BaseAdapter getListViewAdapter() {
		return mAdapter;
	}

	/**
	 * Empty hook, run for each list tap and for the first pick made in setAdapter.
	 */
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	protected int getPopupLayoutId() {
		return R.layout.popup_wifi_catalog;
	}

	protected void updateHeadView(WifiData wifiData) {

		if (mOnWifiSelectedListener != null) {
			mOnWifiSelectedListener.onWifiSelected(wifiData);
		}
	}

	public interface OnWifiSelectedListener {
		public void onWifiSelected(WifiData wifiData);
	}

	@Override
	public boolean performClick() {
		showPop();
		return true;
	}
}
