/*
 * Binds the required EditText with id tv_name into the name screen's tv_name field, casting the
 * found view. unbind sets the field back to null so the view is no longer held after unbinding.
 */
package com.brilenia.hotspot.ui.mine.accountmanage;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brilenia.hotspot.R;

public class ChangeNameActivity$$ViewBinder<T extends com.brilenia.hotspot.ui.mine.accountmanage.ChangeNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (EditText) finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
  }
}
