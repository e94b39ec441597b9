/*
 * Editor action handler for the city search field. It starts the activity's search when the
 * keyboard's search action fires.
 */
package com.alterel.ui.cover;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CitySelectSearchListener implements TextView.OnEditorActionListener
{
    final CitySelectActivity activity;
	
	CitySelectSearchListener(CitySelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Returning true marks the search action as handled. Any other action returns false, so
		// TextView applies its default handling.
		boolean consumed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			activity.performSearch();
			consumed = true;
		}
		return consumed;
	}
}
