/*
 * Connects the gender screen's two rows to its click handlers. bind looks up each required view by
 * id in the source and installs a listener on it that forwards the tap to the matching method on
 * the target.
 */
package com.brilenia.hotspot.ui.mine.accountmanage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brilenia.hotspot.R;

public class ChangeGenderActivity$$ViewBinder<T extends com.brilenia.hotspot.ui.mine.accountmanage.ChangeGenderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_man, "method 'OnManClicked'");
    // DebouncingOnClickListener passes a tap on to doClick only while no other tap has just been
    // handled, so a quick double tap calls OnManClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnManClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_female, "method 'OnFemaleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFemaleClicked();
      }
    });
  }

  /**
   * No view fields are stored on the target, so there is nothing to clear here.
   */
  @Override
  public void unbind(T target) {
  }
}
