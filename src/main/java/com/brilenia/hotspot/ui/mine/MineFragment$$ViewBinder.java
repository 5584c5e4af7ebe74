/*
 * Wires a MineFragment's layout views to its fields and click handlers. bind looks up each view by
 * id in source, casts four of them into the target's fields, and attaches debouncing click
 * listeners that call the fragment's handler methods. unbind clears only those four fields. The
 * listeners stay attached to their views and keep a reference to the target, so a click can still
 * reach the fragment after unbind.
 */
package com.brilenia.hotspot.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brilenia.hotspot.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method involved; findRequiredView uses it in the error
    // raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mUserLogin' and method 'onUserNameClicked'");
    target.mUserLogin = finder.castView(view, R.id.tv_name, "field 'mUserLogin'");
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, across all such
    // listeners. A double tap therefore runs onUserNameClicked once instead of opening two login
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserNameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.ll_credit, "field 'll_credit'");
    target.ll_credit = finder.castView(view, R.id.ll_credit, "field 'll_credit'");
    view = finder.findRequiredView(source, R.id.ll_checkin, "field 'll_checkin' and method 'onCheckInClicked'");
    target.ll_checkin = finder.castView(view, R.id.ll_checkin, "field 'll_checkin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckInClicked();
      }
    });
    // From here on, each view is needed only for its listener. Nothing is stored in the target, so
    // unbind has nothing to clear for these views.
    view = finder.findRequiredView(source, R.id.iv_message, "method 'onMessageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_accountmanager, "method 'onAccountManageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAccountManageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wifimanager, "method 'onWifiManageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWifiManageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'onSettingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onFeedbackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about, "method 'onAboutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'onShareClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_checkupdate, "method 'onCheckUpdateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckUpdateClicked();
      }
    });
  }

  /**
   * Only the stored fields are reset. The listeners set in bind are not removed from their views.
   */
  @Override public void unbind(T target) {
    target.mUserLogin = null;
    target.ivThumbnail = null;
    target.ll_credit = null;
    target.ll_checkin = null;
  }
}
