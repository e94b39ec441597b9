/*
 * Dialog click handler that finishes the given CoverGuideActivity on any button, but only when
 * built with finishOnClick true; otherwise the click does nothing here.
 */
package com.alterel.ui.cover.guide;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	FinishOnClickListener(CoverGuideActivity activity,final boolean finiish) {
		this.activity = activity;
		this.finishOnClick = finiish;
	}
	final CoverGuideActivity activity;
	final boolean finishOnClick;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(finishOnClick) {
			activity.finish();
		}
	}

}
