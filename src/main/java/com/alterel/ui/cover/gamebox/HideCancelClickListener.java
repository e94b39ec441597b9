/*
 * Cancel button of the hide dialog: hides the owner's most recent hideDialog and changes nothing
 * else.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;
import android.view.View.OnClickListener;

class HideCancelClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		owner.hideDialog.hide();
	}

	private final AbstractGameBoxView owner;
	
	HideCancelClickListener(AbstractGameBoxView owner) {
		this.owner = owner;
	}
}
