/*
 * Stores the chosen wind speed unit and updates its description. Option 0 saves true and shows
 * setting_kph; any other option saves false and formats setting_mph with the option index.
 */
package com.alterel.settings;

import com.alterel.commonactivity.OptionSelectListener;
import com.alterel.locker.R;

class WeatherSpeedListener implements OptionSelectListener {
	final WeatherSettingsActivity activity;
	WeatherSpeedListener(WeatherSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onOptionSelected(int selected) {
		if (selected == 0) {
			activity.preferences.setLockerWindspeedUnits(true);
			activity.windspeedDesc.setText(activity.getString(R.string.setting_kph));
			return;
		}
		activity.preferences.setLockerWindspeedUnits(false);
		activity.windspeedDesc.setText(String.format(activity.getString(R.string.setting_mph), selected));
	}
}
