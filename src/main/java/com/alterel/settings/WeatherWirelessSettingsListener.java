/*
 * Dialog button listener that starts the system wireless settings screen through
 * ACTION_WIRELESS_SETTINGS from the weather settings activity. It does this whichever dialog
 * button reported the click.
 */
package com.alterel.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WeatherWirelessSettingsListener implements android.content.DialogInterface.OnClickListener {
	final WeatherSettingsActivity activity;
	WeatherWirelessSettingsListener(WeatherSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}
}
