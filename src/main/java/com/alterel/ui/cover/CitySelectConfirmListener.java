/*
 * Dialog confirm handler that records the first cover-locate flag in preferences and broadcasts a
 * weather update. It then schedules a StopShowRunnable to run 100 ms later.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;
import android.os.Handler;

import com.alterel.settings2.PrefsManager;
import com.alterel.weather.WeatherHelper;

class CitySelectConfirmListener implements DialogInterface.OnClickListener
{
    final CitySelectActivity activity;
	
	CitySelectConfirmListener(CitySelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PrefsManager.getInstance(activity).markCoverLocateFirstMan();
		WeatherHelper.broadcastWeatherUpdate();
		// new Handler() attaches to the current thread's looper, so the delayed runnable runs on
		// the thread that handled the dialog click.
		new Handler().postDelayed(new StopShowRunnable(this), 100);
	}
}
