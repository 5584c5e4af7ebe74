/*
 * Finds the three required password fields by id, casts each one to EditText and stores it on the
 * target, in the order old, new, verify. unbind clears all three references.
 */
package com.brilenia.hotspot.ui.mine.accountmanage;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brilenia.hotspot.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.brilenia.hotspot.ui.mine.accountmanage.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given description, which names the field, when the layout
    // lacks the id. A missing view therefore surfaces at bind time instead of as a null later.
    view = finder.findRequiredView(source, R.id.tv_oldpassword, "field 'tv_oldpassword'");
    target.tv_oldpassword = (EditText) finder.castView(view, R.id.tv_oldpassword, "field 'tv_oldpassword'");
    view = finder.findRequiredView(source, R.id.tv_newpassword, "field 'tv_newpassword'");
    target.tv_newpassword = (EditText) finder.castView(view, R.id.tv_newpassword, "field 'tv_newpassword'");
    view = finder.findRequiredView(source, R.id.tv_verifypassword, "field 'tv_verifypassword'");
    target.tv_verifypassword = (EditText) finder.castView(view, R.id.tv_verifypassword, "field 'tv_verifypassword'");
  }

  @Override
  public void unbind(T target) {
    target.tv_oldpassword = null;
    target.tv_newpassword = null;
    target.tv_verifypassword = null;
  }
}
