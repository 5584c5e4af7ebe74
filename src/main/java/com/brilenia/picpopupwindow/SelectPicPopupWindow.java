/*
 * A bottom popup offering three buttons: take photo, pick photo and cancel. The constructor
 * inflates the alert_dialog layout, registers this object as the click listener for all three
 * buttons, and sets the popup to full width, focusable, animated and with a translucent
 * background. A touch listener on the root view dismisses the popup when a finger lifts outside
 * pop_layout. Each button click dismisses first and then forwards the choice to the listener,
 * except cancel, which forwards nothing.
 */
package com.brilenia.picpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

public class SelectPicPopupWindow extends PopupWindow implements OnClickListener {
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * May be null; onClick checks for that before calling it.
	 */
	private OnPhotoPickerClickListener mItemsOnClick;
	private View mMenuView;
	
	/**
	 * Cancel has no callback; the caller sees only the two real choices.
	 */
	public interface OnPhotoPickerClickListener {
		void onCameraSelected();

		void onFilePickerSelected();
	}
	
	public SelectPicPopupWindow (Activity context, OnPhotoPickerClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemsOnClick = itemsOnClick;
		// Inflated without a parent, so the popup's own width and height settings decide its size.
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
				this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
				this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// The root view spans the area around pop_layout, so taps on that surrounding area land
		// here.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View pop_layout = mMenuView.findViewById(R.id.pop_layout);
				// Only the lift ends the popup; down and move events are consumed without any
				// effect.
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(!pointInView(event.getX(),  event.getY(), pop_layout)){
						dismiss( );
					}
				}
				// Every touch reaching the root is consumed, so nothing passes through to views
				// behind the popup.
				return true;
			}
		});
	}
	/**
	 * The comparisons are strict, so a point exactly on an edge counts as outside. The event
	 * coordinates are relative to the root, while pop_layout's bounds are relative to its parent,
	 * so the two agree only when pop_layout is a direct child of the root.
	 */
	private boolean pointInView(float localX,float localY,View v) {
	       return localX < v.getRight()  && localX > v.getLeft()  && localY < v.getBottom()  && localY>v.getTop();
	   }
	@Override
	public void onClick(View view) {
		// Every button, including cancel, closes the popup before any callback runs.
		dismiss();
		int viewId = view.getId();
		if (mItemsOnClick != null) {
			if (viewId == R.id.btn_pick_photo) {
				mItemsOnClick.onFilePickerSelected();
			} else if (viewId == R.id.btn_take_photo) {
				mItemsOnClick.onCameraSelected();
			}
		}
	}
}
