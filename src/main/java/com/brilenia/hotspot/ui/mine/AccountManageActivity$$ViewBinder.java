/*
 * Connects AccountManageActivity's annotated fields and click handlers to views in its layout when
 * ButterKnife.bind runs. bind looks up each id with findRequiredView, which fails with the quoted
 * field or method name in its message if the view is absent. It casts and stores five views, then
 * attaches click listeners to five rows and the logout button, each forwarding to the matching
 * activity handler. unbind clears only the five fields and leaves the listeners on their views.
 */
package com.brilenia.hotspot.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brilenia.hotspot.R;

public class AccountManageActivity$$ViewBinder<T extends AccountManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears in the error when the id is missing from the layout, which
    // helps find a mismatched layout.
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
    target.tv_gender = finder.castView(view, R.id.tv_gender, "field 'tv_gender'");
    view = finder.findRequiredView(source, R.id.ll_thumbnail, "method 'onThumbnailClicked'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onThumbnailClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_name, "method 'onNameClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNameClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_phone, "method 'onPhoneClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhoneClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_gender, "method 'onGenderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenderClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_password, "method 'onPasswordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPasswordClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onBtnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnLogout(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the activity's handler methods need no cleanup.
   */
  @Override public void unbind(T target) {
    target.ivThumbnail = null;
    target.tv_account = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_gender = null;
  }
}
