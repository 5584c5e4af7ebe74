/*
 * Binds the phone-change screen. Three fields and the SMS button are found by id, cast and stored
 * on the target, and the button also gets a listener that passes the tapped view to
 * onGetSmsCodeBtnClicked. unbind sets all four fields to null.
 */
package com.brilenia.hotspot.ui.mine.accountmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.mine.user.SmsSendButton;

public class ChangePhoneActivity$$ViewBinder<T extends com.brilenia.hotspot.ui.mine.accountmanage.ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.et_verifycode, "field 'et_verifycode'");
    target.et_verifycode = (EditText) finder.castView(view, R.id.et_verifycode, "field 'et_verifycode'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) finder.castView(view, R.id.et_phone, "field 'et_phone'");
    // One lookup serves both the field and the click method, so the description names both in case
    // the view is missing.
    view = finder.findRequiredView(source, R.id.btn_get_sms_code, "field 'btn_get_sms_code' and method 'onGetSmsCodeBtnClicked'");
    target.btn_get_sms_code = (SmsSendButton) finder.castView(view, R.id.btn_get_sms_code, "field 'btn_get_sms_code'");
    // The listener holds the final target, so it still calls that activity after unbind has
    // cleared the fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetSmsCodeBtnClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.et_verifycode = null;
    target.et_phone = null;
    target.btn_get_sms_code = null;
  }
}
