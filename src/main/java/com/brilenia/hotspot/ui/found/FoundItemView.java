/*
 * A clickable tile that inflates its layout into itself and shows an icon, a title and an optional
 * label image. Both constructors call initView, which asks the overridable getLayout for the
 * layout, looks up the name, image and label children and then marks the view clickable; any
 * layout returned must contain those three ids. onMeasure keeps the parent's measured width but
 * forces the height to a fixed dimension resource.
 */
package com.brilenia.hotspot.ui.found;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.hotspot.R;

public class FoundItemView extends RelativeLayout {
	
	private TextView name;
	private ImageView image;
	private ImageView label;

	public FoundItemView(Context context) {
		super(context);
		initView();
	}

	public FoundItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected void initSelf() {
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = (int) getContext().getResources().getDimension(R.dimen.found_item_height);
		setMeasuredDimension(width, height);
	}

	void initView() {
		LayoutInflater layoutInflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflate.inflate(getLayout(), this);
		
		name = (TextView) findViewById(R.id.name);
		image = (ImageView) findViewById(R.id.image);
		label = (ImageView) findViewById(R.id.label);
		initSelf();
	}

	protected int getLayout() {
		return R.layout.found_item;
	}
	
	public void setImageAndName(int drawableid,int strid) {
		name.setText(strid);
		image.setBackgroundResource(drawableid);
	}
	
	public void setFeatureEnabled(boolean enabled) {
		// An enabled feature hides the label image, and a disabled one shows it.
		label.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}
}
