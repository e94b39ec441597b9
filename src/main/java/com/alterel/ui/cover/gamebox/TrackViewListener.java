/*
 * Hide dialog callbacks that toggle the track's mask: hidden while the dialog is shown or
 * refreshed, and visible again once it is hidden.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;

import com.alterel.ui.cover.CoverDialogListener;

class TrackViewListener implements CoverDialogListener {
	@Override
	public void onCoverShown() {
		owner.maskView.setVisibility(View.GONE);
	}
	
	@Override
	public void onCoverRefresh() {
		owner.maskView.setVisibility(View.GONE);
	}
	
	@Override
	public void onCoverHidden() {
		owner.maskView.setVisibility(View.VISIBLE);
	}

	private final AbstractGameBoxView owner;
	TrackViewListener(AbstractGameBoxView owner) {
		this.owner = owner;
	}
}
