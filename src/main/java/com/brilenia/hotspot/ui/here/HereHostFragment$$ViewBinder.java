/*
 * Binds the views declared with @Bind on HereHostFragment. bind looks up each required view by id
 * in the source and casts it into the matching public field. unbind clears those same six fields.
 */
package com.brilenia.hotspot.ui.here;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilenia.hotspot.R;

public class HereHostFragment$$ViewBinder<T extends HereHostFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.tv_temperature, "field 'mTemperatureTextView'");
    target.mTemperatureTextView = finder.castView(view, R.id.tv_temperature, "field 'mTemperatureTextView'");
    view = finder.findRequiredView(source, R.id.iv_weather, "field 'mWeatherImageView'");
    target.mWeatherImageView = finder.castView(view, R.id.iv_weather, "field 'mWeatherImageView'");
    view = finder.findRequiredView(source, R.id.iv_weather_panel, "field 'mWeatherImageViewPanel'");
    target.mWeatherImageViewPanel = finder.castView(view, R.id.iv_weather_panel, "field 'mWeatherImageViewPanel'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mCityTextView'");
    target.mCityTextView = finder.castView(view, R.id.tv_city, "field 'mCityTextView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.tv_title, "field 'mTitleTextView'");
    // mChooseCityPanel is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.choose_city_panel, "field 'mChooseCityPanel'");
    target.mChooseCityPanel = view;
  }

  @Override
  public void unbind(T target) {
    target.mTemperatureTextView = null;
    target.mWeatherImageView = null;
    target.mWeatherImageViewPanel = null;
    target.mCityTextView = null;
    target.mTitleTextView = null;
    target.mChooseCityPanel = null;
  }
}
