/*
 * Dialog click listener that queues a CitySelectDelayTask on the current thread's looper to run
 * 100 ms after each click.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;
import android.os.Handler;

class CitySelectDialogClickListener implements DialogInterface.OnClickListener {
	final CitySelectActivity activity;

	CitySelectDialogClickListener(CitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface p1, int p2) {
		Handler handler = new Handler();
		handler.postDelayed(new CitySelectDelayTask(this), 100);
	}
}
