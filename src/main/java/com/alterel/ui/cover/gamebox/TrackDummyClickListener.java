/*
 * A tap on the track's dummy view releases the track, which detaches it and tells the host
 * onClose.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;
import android.view.View.OnClickListener;

class TrackDummyClickListener implements OnClickListener {
	
	private final AbstractGameBoxView owner;
	
	TrackDummyClickListener(AbstractGameBoxView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.release();
	}
}
