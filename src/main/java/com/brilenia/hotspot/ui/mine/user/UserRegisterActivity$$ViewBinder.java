/*
 * Connects UserRegisterActivity to its layout. bind looks up each view by id in source, casts it
 * into the matching package-visible field of target, and attaches click listeners that call the
 * activity's handlers; unbind clears those fields again. The activity triggers bind through
 * ButterKnife.bind(this) in onCreate, so the layout must already be set and must contain every id
 * used here.
 */
package com.brilenia.hotspot.ui.mine.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brilenia.hotspot.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description string when the id is absent, so every id
        // listed here must exist in fragment_user_register.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.et_passwd, "field 'et_passwd'");
        target.et_passwd = finder.castView(view, R.id.et_passwd, "field 'et_passwd'");
        view = finder.findRequiredView(source, R.id.et_verifycode, "field 'et_verifycode'");
        target.et_verifycode = finder.castView(view, R.id.et_verifycode, "field 'et_verifycode'");
        view = finder.findRequiredView(source, R.id.btn_get_sms_code, "field 'btn_get_sms_code' and method 'onBtnGetSmsCode'");
        target.btn_get_sms_code = finder.castView(view, R.id.btn_get_sms_code, "field 'btn_get_sms_code'");
        // DebouncingOnClickListener drops a click that arrives before an earlier debounced click
        // has finished being handled, so a quick double tap calls onBtnGetSmsCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBtnGetSmsCode();
            }
        });
        view = finder.findRequiredView(source, R.id.cb_aggree, "field 'cb_aggree'");
        target.cb_aggree = finder.castView(view, R.id.cb_aggree, "field 'cb_aggree'");
        // The view with id tv_submit is stored in the field tv_login, and its click leads to
        // onBtnLoginClicked, which opens the login screen.
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_login' and method 'onBtnLoginClicked'");
        target.tv_login = finder.castView(view, R.id.tv_submit, "field 'tv_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBtnLoginClicked();
            }
        });
        // btn_back, btn_protocal and btn_register get a listener but no field, so unbind has
        // nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBackClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_protocal, "method 'onProtocalClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onProtocalClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'onBtnRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onBtnRegister();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled; the listeners set in bind stay on the views.
        target.et_phone = null;
        target.et_passwd = null;
        target.et_verifycode = null;
        target.btn_get_sms_code = null;
        target.cb_aggree = null;
        target.tv_login = null;
    }
}
