/*
 * Connects the fragment's view fields to the views of an inflated layout. bind looks up each
 * resource id in the source, casts the view to the field's declared type and stores it on the
 * target. unbind clears the same fields, so the fragment stops holding those views. bind must run
 * after the layout exists, because every id here is looked up as required.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;
import com.brilenia.hotspot.R;

/**
 * The bound T limits binding to NetworkSettingsFragment and its subclasses. The fields are
 * assigned directly on the target, so they must be reachable from this package.
 */
public class NetworkSettingsFragment$$ViewBinder<T extends com.brilenia.hotspot.ui.networksetting.NetworkSettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id in source and then casts it. findRequiredView throws an
   * exception naming the quoted field when the id is absent, so every id listed must be present in
   * the inflated layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_view, "field 'mCircleView'");
    // castView takes its target type from the assignment. A layout view of a different class than
    // the field therefore fails here at bind time, not at the field's first use.
    target.mCircleView = finder.castView(view, R.id.circle_view, "field 'mCircleView'");
    view = finder.findRequiredView(source, R.id.QRCode_btn, "field 'mQrBtn'");
    target.mQrBtn = finder.castView(view, R.id.QRCode_btn, "field 'mQrBtn'");
    view = finder.findRequiredView(source, R.id.icon_touxiang, "field 'mPortraitImage'");
    target.mPortraitImage = finder.castView(view, R.id.icon_touxiang, "field 'mPortraitImage'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.wifi_page, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.wifi_page, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.connect_state, "field 'mConnectStateTextView'");
    target.mConnectStateTextView = finder.castView(view, R.id.connect_state, "field 'mConnectStateTextView'");
    view = finder.findRequiredView(source, R.id.connect_tips, "field 'mConnectTipsTextView'");
    target.mConnectTipsTextView = finder.castView(view, R.id.connect_tips, "field 'mConnectTipsTextView'");
    view = finder.findRequiredView(source, R.id.test_map_panel, "field 'testAndMapPanel'");
    target.testAndMapPanel = finder.castView(view, R.id.test_map_panel, "field 'testAndMapPanel'");
    view = finder.findRequiredView(source, R.id.safe_test_button, "field 'mSafeTestBtn'");
    target.mSafeTestBtn = finder.castView(view, R.id.safe_test_button, "field 'mSafeTestBtn'");
    view = finder.findRequiredView(source, R.id.hotspot_map_button, "field 'mHotspotMapBtn'");
    target.mHotspotMapBtn = finder.castView(view, R.id.hotspot_map_button, "field 'mHotspotMapBtn'");
    view = finder.findRequiredView(source, R.id.close_wifi_button, "field 'mCloseWifiBtn'");
    target.mCloseWifiBtn = finder.castView(view, R.id.close_wifi_button, "field 'mCloseWifiBtn'");
    view = finder.findRequiredView(source, R.id.open_wifi_setting_panel, "field 'mOpenWifiSettingPanel'");
    target.mOpenWifiSettingPanel = finder.castView(view, R.id.open_wifi_setting_panel, "field 'mOpenWifiSettingPanel'");
    view = finder.findRequiredView(source, R.id.open_wifi_setting_button, "field 'mOpenWifiSettingButton'");
    target.mOpenWifiSettingButton = finder.castView(view, R.id.open_wifi_setting_button, "field 'mOpenWifiSettingButton'");
    view = finder.findRequiredView(source, R.id.center_wifi_ok, "field 'centerWifiOkImageView'");
    target.centerWifiOkImageView = finder.castView(view, R.id.center_wifi_ok, "field 'centerWifiOkImageView'");
    view = finder.findRequiredView(source, R.id.immediate_check_button, "field 'immediateCheckButton'");
    target.immediateCheckButton = finder.castView(view, R.id.immediate_check_button, "field 'immediateCheckButton'");
  }

  /**
   * Nulls exactly the fifteen fields that bind sets. Adding a field to one method needs the
   * matching line in the other, or a reference is left behind or never filled.
   */
  @Override public void unbind(T target) {
    target.mCircleView = null;
    target.mQrBtn = null;
    target.mPortraitImage = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mConnectStateTextView = null;
    target.mConnectTipsTextView = null;
    target.testAndMapPanel = null;
    target.mSafeTestBtn = null;
    target.mHotspotMapBtn = null;
    target.mCloseWifiBtn = null;
    target.mOpenWifiSettingPanel = null;
    target.mOpenWifiSettingButton = null;
    target.centerWifiOkImageView = null;
    target.immediateCheckButton = null;
  }
}
