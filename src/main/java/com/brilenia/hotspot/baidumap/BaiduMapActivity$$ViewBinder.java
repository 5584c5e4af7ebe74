/*
 * Binds the map screen. bind finds the title text and map view by id and stores them in the
 * activity's fields, then attaches click listeners that call the activity's back, locate, zoom-in
 * and zoom-out methods. unbind clears only the two view fields.
 */
package com.brilenia.hotspot.baidumap;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.brilenia.hotspot.R;

public class BaiduMapActivity$$ViewBinder<T extends com.brilenia.hotspot.baidumap.BaiduMapActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_title, "field 'textView'");
    view = finder.findRequiredView(source, R.id.baidumap_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.baidumap_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'backToPrevActivity'");
    // DebouncingOnClickListener ignores a click that comes right after another, so one tap runs a
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToPrevActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.baidumap_locate, "method 'backToMyLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToMyLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.baidumap_zoomin, "method 'doBaiduMapZoomIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doBaiduMapZoomIn();
      }
    });
    view = finder.findRequiredView(source, R.id.baidumap_zoomout, "method 'doBaiduMapZoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doBaiduMapZoomOut();
      }
    });
  }

  /**
   * The click listeners stay attached; only the field references are released.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.mMapView = null;
  }
}
