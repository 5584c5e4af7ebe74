/*
 * Gives SafeCertificationActivity its views without reflection: ButterKnife calls bind with the
 * activity and a source to search, and unbind clears the same references. Each view is looked up
 * by resource id through the Finder, cast to the declared type of the matching field, and stored
 * straight into that field. The fields are package-private, so this class can write them only
 * because it sits in the same package. bind and unbind cover the same 26 fields, so any view added
 * to one needs a matching line in the other.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.networksetting.Utils.NetWorkSpeedArc;

public class SafeCertificationActivity$$ViewBinder<T extends com.brilenia.hotspot.ui.networksetting.SafeCertificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills every bound field in turn, reusing the local view for each lookup. findRequiredView
   * fails with an error if the id is not in source. The quoted text names the field in that error
   * so a missing view can be traced, which means it must follow the field if the field is renamed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTextView'");
    // castView infers the cast from the field's type, so a layout element of the wrong class fails
    // here and names the field, not later at first use.
    target.mTitleTextView = finder.castView(view, R.id.tv_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.btn_back, "field 'backImageView'");
    view = finder.findRequiredView(source, R.id.speed_unit, "field 'mSpeedUnitTextView'");
    target.mSpeedUnitTextView = finder.castView(view, R.id.speed_unit, "field 'mSpeedUnitTextView'");
    view = finder.findRequiredView(source, R.id.arc_speed, "field 'mArcSpeedTextView'");
    target.mArcSpeedTextView = finder.castView(view, R.id.arc_speed, "field 'mArcSpeedTextView'");
    view = finder.findRequiredView(source, R.id.signal_summary, "field 'mSingalSumTextView'");
    target.mSingalSumTextView = finder.castView(view, R.id.signal_summary, "field 'mSingalSumTextView'");
    view = finder.findRequiredView(source, R.id.speed_arcView, "field 'mSpeedArcView'");
    target.mSpeedArcView = finder.castView(view, R.id.speed_arcView, "field 'mSpeedArcView'");
    view = finder.findRequiredView(source, R.id.speed_result_textview, "field 'mSpeedResultTextView'");
    target.mSpeedResultTextView = finder.castView(view, R.id.speed_result_textview, "field 'mSpeedResultTextView'");
    view = finder.findRequiredView(source, R.id.title_speed_id, "field 'mSpeedTitleTextView'");
    target.mSpeedTitleTextView = finder.castView(view, R.id.title_speed_id, "field 'mSpeedTitleTextView'");
    view = finder.findRequiredView(source, R.id.signal_result_textview, "field 'mSignalResultTextView'");
    target.mSignalResultTextView = finder.castView(view, R.id.signal_result_textview, "field 'mSignalResultTextView'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mShareBtn'");
    target.mShareBtn = finder.castView(view, R.id.btn_share, "field 'mShareBtn'");
    view = finder.findRequiredView(source, R.id.btn_retest, "field 'mRetestBtn'");
    target.mRetestBtn = finder.castView(view, R.id.btn_retest, "field 'mRetestBtn'");
    // No castView call is needed here because the field is a plain View, which findRequiredView
    // already returns.
    view = finder.findRequiredView(source, R.id.test_four_layout, "field 'layout4'");
    target.layout4 = view;
    view = finder.findRequiredView(source, R.id.test_five_layout, "field 'layout5'");
    target.layout5 = view;
    // The six status icons and the six spinners below are paired by position: number one through
    // six matches safe-check step one through six in the activity.
    view = finder.findRequiredView(source, R.id.test_one_img, "field 'safeStateImg1'");
    target.safeStateImg1 = finder.castView(view, R.id.test_one_img, "field 'safeStateImg1'");
    view = finder.findRequiredView(source, R.id.test_two_img, "field 'safeStateImg2'");
    target.safeStateImg2 = finder.castView(view, R.id.test_two_img, "field 'safeStateImg2'");
    view = finder.findRequiredView(source, R.id.test_three_img, "field 'safeStateImg3'");
    target.safeStateImg3 = finder.castView(view, R.id.test_three_img, "field 'safeStateImg3'");
    view = finder.findRequiredView(source, R.id.test_four_img, "field 'safeStateImg4'");
    target.safeStateImg4 = finder.castView(view, R.id.test_four_img, "field 'safeStateImg4'");
    view = finder.findRequiredView(source, R.id.test_five_img, "field 'safeStateImg5'");
    target.safeStateImg5 = finder.castView(view, R.id.test_five_img, "field 'safeStateImg5'");
    view = finder.findRequiredView(source, R.id.test_six_img, "field 'safeStateImg6'");
    target.safeStateImg6 = finder.castView(view, R.id.test_six_img, "field 'safeStateImg6'");
    view = finder.findRequiredView(source, R.id.test_tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.test_tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.test_one_p, "field 'p1'");
    target.p1 = finder.castView(view, R.id.test_one_p, "field 'p1'");
    view = finder.findRequiredView(source, R.id.test_two_p, "field 'p2'");
    target.p2 = finder.castView(view, R.id.test_two_p, "field 'p2'");
    view = finder.findRequiredView(source, R.id.test_three_p, "field 'p3'");
    target.p3 = finder.castView(view, R.id.test_three_p, "field 'p3'");
    view = finder.findRequiredView(source, R.id.test_four_p, "field 'p4'");
    target.p4 = finder.castView(view, R.id.test_four_p, "field 'p4'");
    view = finder.findRequiredView(source, R.id.test_five_p, "field 'p5'");
    target.p5 = finder.castView(view, R.id.test_five_p, "field 'p5'");
    view = finder.findRequiredView(source, R.id.test_six_p, "field 'p6'");
    target.p6 = finder.castView(view, R.id.test_six_p, "field 'p6'");
  }

  /**
   * Drops every reference bind set, so the views can be collected once the activity lets go of
   * them. After this the fields are null and touching them throws.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.backImageView = null;
    target.mSpeedUnitTextView = null;
    target.mArcSpeedTextView = null;
    target.mSingalSumTextView = null;
    target.mSpeedArcView = null;
    target.mSpeedResultTextView = null;
    target.mSpeedTitleTextView = null;
    target.mSignalResultTextView = null;
    target.mShareBtn = null;
    target.mRetestBtn = null;
    target.layout4 = null;
    target.layout5 = null;
    target.safeStateImg1 = null;
    target.safeStateImg2 = null;
    target.safeStateImg3 = null;
    target.safeStateImg4 = null;
    target.safeStateImg5 = null;
    target.safeStateImg6 = null;
    target.tips = null;
    target.p1 = null;
    target.p2 = null;
    target.p3 = null;
    target.p4 = null;
    target.p5 = null;
    target.p6 = null;
  }
}
