/*
 * Finds the message switch, WiFi switch and version label in a SettingActivity's layout and stores
 * them in its fields; unbind nulls all three. No click listeners are attached here, so the
 * activity's handlers must be wired elsewhere.
 */
package com.brilenia.hotspot.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.brilenia.hotspot.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sw_message, "field 'sw_message'");
    target.sw_message = finder.castView(view, R.id.sw_message, "field 'sw_message'");
    view = finder.findRequiredView(source, R.id.sw_wifi, "field 'sw_wifi'");
    target.sw_wifi = finder.castView(view, R.id.sw_wifi, "field 'sw_wifi'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
  }

  @Override public void unbind(T target) {
    target.sw_message = null;
    target.sw_wifi = null;
    target.tv_version = null;
  }
}
