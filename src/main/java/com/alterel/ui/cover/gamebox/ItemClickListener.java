/*
 * Handles taps on hide indicators: only in delete mode, it reads the position the adapter stored
 * in the tag and opens the hide dialog for an entry.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;
import android.view.View.OnClickListener;

class ItemClickListener implements OnClickListener {
	
	private final AbstractGameBoxView owner;
	
	ItemClickListener(AbstractGameBoxView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if(!owner.deleteMode) {
			return;
		}
		int position = (Integer) v.getTag();
		if(position < owner.getGameCount()) {
			owner.showHideDialog(position);
		}
	}
	
}
