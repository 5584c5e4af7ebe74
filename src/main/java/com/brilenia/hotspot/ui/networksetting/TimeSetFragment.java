/*
 * Shows a dialog where the user picks a day of the month from 1 to 31 and saves it as an int under
 * MonthMealSettingsActivity.TIME_VALUE in the default SharedPreferences. onCreate fills the static
 * preference and editor fields, and onCreateView then reads the saved value from them and the OK
 * button writes through them. Cancel dismisses the dialog without writing anything.
 */
package com.brilenia.hotspot.ui.networksetting;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ui.networksetting.Utils.CustomPicker;

public class TimeSetFragment extends DialogFragment
{

	static SharedPreferences mpref;
	static SharedPreferences.Editor mEditor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mEditor = mpref.edit();
		setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_time_set, container, false);
		Button cancelBtn = (Button) v.findViewById(R.id.cancel_Button);
		Button okBtn = (Button) v.findViewById(R.id.set_Button);
		final CustomPicker picker =  (CustomPicker)v.findViewById(R.id.time_picker);

		cancelBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				dismiss();

			}

		});
		okBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// commit() writes the picked value synchronously, and only after it returns does
				// dismiss() close the dialog.
				mEditor.putInt(MonthMealSettingsActivity.TIME_VALUE,picker.getValue()).commit();
				dismiss();
			}

		});

		// Falls back to 1 when nothing has been saved, which matches the picker's minimum so
		// setValue always gets a value in range.
		int value = mpref.getInt(MonthMealSettingsActivity.TIME_VALUE, 1);

		picker.setMinValue(1);
		picker.setMaxValue(31);
		picker.setValue(value);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// Only the displayed text gets the 日 suffix, so 15 shows as "15日" while getValue()
				// still returns the plain int 15.
				return value + "日";
			}
		});

		getDialog().setTitle(R.string.month_meal_date_set);
		setCancelable(true);

		return v;
	}
	
}
