package com.alterel.ui.cover;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog button handler that builds an intent for the system location source settings screen and
 * gives it to the activity to start.
 */
class LocationSettingsClickListener implements DialogInterface.OnClickListener
{
    final CitySelectActivity activity;
	
	LocationSettingsClickListener(CitySelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startSettingsIntent(intent);
	}
}
