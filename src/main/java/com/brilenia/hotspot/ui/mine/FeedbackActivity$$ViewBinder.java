/*
 * Binds FeedbackActivity's phone and content fields to their views in bind and sets both to null
 * in unbind; a missing view makes findRequiredView fail with the field name in its message.
 */
package com.brilenia.hotspot.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.brilenia.hotspot.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.tv_phone = null;
    target.tv_content = null;
  }
}
