/*
 * A modal AlertDialog with a message, an OK button and an optional cancel button that just
 * dismisses it. Views are bound in onCreate, so setInfo, setOkListener and setMode work only once
 * the dialog has been created, as by show().
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilenia.hotspot.R;

public class ModelDialog extends AlertDialog {

	Button mCancel;
	Button mOk;
	TextView mMsg;
	Context mContext;

	public ModelDialog(Context context) {
		super(context);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_dialog_layout);
		// Touches outside the dialog leave it open.
		setCanceledOnTouchOutside(false);
		initView();

	}

	private void initView() {
		mCancel = (Button) findViewById(R.id.dialog_cancel_btn);
		mOk = (Button) findViewById(R.id.dialog_sure_btn);
		mMsg = (TextView) findViewById(R.id.prompt_text);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	/**
	 * 设置弹窗参数
	 */
	public void setInfo(String msg, String cancelmsg, String okmsg) {
		// A null label keeps the layout's text for that button; the message is always set.
		mMsg.setText(msg);
		if (cancelmsg != null)
			mCancel.setText(cancelmsg);
		if (okmsg != null)
			mOk.setText(okmsg);

	}

	public void setOkListener(View.OnClickListener listener) {
		mOk.setOnClickListener(listener);
	}

	public void setMode(MODE mode) {
		// Any other value, null included, shows the cancel button.
		if (MODE.ONEBUTTON.equals(mode)) {
			mCancel.setVisibility(View.GONE);
		} else {
			mCancel.setVisibility(View.VISIBLE);
		}

	}

	public static enum MODE {
		/**
		 * 一个按钮
		 */
		ONEBUTTON,
		/**
		 * 两个按钮
		 */
		TWOBUTTON

	}
}
