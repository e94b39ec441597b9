/*
 * Confirm button of the hide dialog: removes the entry from the live games list, rebinds the
 * adapter, then tells the host onItemRemove and onIconChanged.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;
import android.view.View.OnClickListener;

import com.alterel.cover.data.NavigationEntry;

class HideGameClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		owner.games.remove(item);
		owner.adapter.notifyDataSetChanged();
		try {
			if(owner.listener != null) {
				owner.listener.onItemRemove(item);
			}
			owner.notifyRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AbstractGameBoxView owner;
	private final NavigationEntry item;
	
	HideGameClickListener(AbstractGameBoxView owner, NavigationEntry item) {
		this.owner = owner;
		this.item = item;
	}

}
