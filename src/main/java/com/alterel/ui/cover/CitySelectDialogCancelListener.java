/*
 * Dialog button listener that, on any click, posts a CitySelectCancelDelayTask to a Handler 100 ms
 * later. finishSelection therefore runs only after the dialog's click handling has returned.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;
import android.os.Handler;

class CitySelectDialogCancelListener implements DialogInterface.OnClickListener {
	final CitySelectActivity activity;
	CitySelectDialogCancelListener(CitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface p1, int p2) {
		Handler handler = new Handler();
		handler.postDelayed(new CitySelectCancelDelayTask(this), 100);
	}
}
