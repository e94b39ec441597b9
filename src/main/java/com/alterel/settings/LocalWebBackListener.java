/*
 * Handles a click by closing the owning web activity, as a back button would.
 */
package com.alterel.settings;

import android.view.View;

class LocalWebBackListener implements android.view.View.OnClickListener {

	final LocalWebActivity owner;
	
	LocalWebBackListener(LocalWebActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
