/*
 * Connects UserResetPasswordActivity to its layout. bind finds the four input views by id, assigns
 * them to the activity's package-visible fields, and routes clicks on btn_get_sms_code and
 * btn_reset_password through debouncing listeners to onBtnGetSmsCode and onBtnResetPassword;
 * unbind nulls the fields. The activity calls ButterKnife.bind(this) after setContentView, so
 * fragment_user_reset_password must contain every id used here or findRequiredView fails.
 */
package com.brilenia.hotspot.ui.mine.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brilenia.hotspot.R;

public class UserResetPasswordActivity$$ViewBinder<T extends UserResetPasswordActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.et_passwd, "field 'et_passwd'");
        target.et_passwd = finder.castView(view, R.id.et_passwd, "field 'et_passwd'");
        view = finder.findRequiredView(source, R.id.et_verifycode, "field 'et_verifycode'");
        target.et_verifycode = finder.castView(view, R.id.et_verifycode, "field 'et_verifycode'");
        view = finder.findRequiredView(source, R.id.btn_get_sms_code, "field 'btn_get_sms_code' and method 'onBtnGetSmsCode'");
        target.btn_get_sms_code = finder.castView(view, R.id.btn_get_sms_code, "field 'btn_get_sms_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBtnGetSmsCode();
            }
        });
        // btn_reset_password has a listener but no field, so unbind leaves it alone.
        view = finder.findRequiredView(source, R.id.btn_reset_password, "method 'onBtnResetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBtnResetPassword();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the activity's view references; listeners already set on
        // the views are not removed.
        target.et_phone = null;
        target.et_passwd = null;
        target.et_verifycode = null;
        target.btn_get_sms_code = null;
    }
}
