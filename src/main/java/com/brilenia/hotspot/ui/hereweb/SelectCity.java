package com.brilenia.hotspot.ui.hereweb;

/**
 * Event message for choosing a city.
 * Used with ChooseSubCityDialogFragment.
 */
public class SelectCity {
}
