/*
 * Binder callback that reloads the city list of its CitySelectActivity whenever an activity event
 * is delivered.
 */
package com.alterel.ui.cover;

import com.alterel.sync.binder.BinderCallback;

class CitySelectCallback implements BinderCallback
{
    final CitySelectActivity activity;
	
	CitySelectCallback(CitySelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onActivityEvent()
	{
		activity.refreshCities();
	}
}
