/*
 * Stores the chosen temperature unit and updates its description. Option 0 saves true and shows
 * the Fahrenheit text; any other option saves false and formats the Celsius text with the option
 * index.
 */
package com.alterel.settings;

import com.alterel.commonactivity.OptionSelectListener;
import com.alterel.locker.R;

class WeatherTemperatureListener implements OptionSelectListener {
	final WeatherSettingsActivity activity;
	WeatherTemperatureListener(WeatherSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(int selected) {
		if (selected == 0) {
			activity.preferences.setLockerTemperatureUnits(true);
			activity.temperatureDesc.setText(activity.getString(R.string.setting_fahrenheit_txt));
			return;
		}
		activity.preferences.setLockerTemperatureUnits(false);
		activity.temperatureDesc.setText(String.format(activity.getString(R.string.setting_celsius_txt), selected));
	}
	
}
