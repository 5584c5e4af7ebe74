/*
 * Assigns TutorialActivity's three view fields from the views with matching ids. findRequiredView
 * fails when a view is absent, castView converts it to the field's type, and unbind clears all
 * three fields.
 */
package com.brilenia.hotspot.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;
import com.brilenia.hotspot.R;

public class TutorialActivity$$ViewBinder<T extends TutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.tutorial_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.tutorial_page, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.tutorial_page, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
