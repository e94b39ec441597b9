/*
 * Handles taps on track items: a tap on the add slot asks the host to add a game, a tap on an
 * entry outside delete mode opens it through the host, and each is reported to the stats listener.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.cover.data.NavigationEntry;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	
	private final AbstractGameBoxView owner;
	
	GridItemClickListener(AbstractGameBoxView owner) {
		this.owner = owner;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past the game count belong to the trailing add slot.
		if(position >= owner.getGameCount()) {
			owner.listener.onAddClick();
			if(owner.statsListener != null) {
				owner.statsListener.onItemAction(2, 14, "", false);
			}
		} else if(!owner.deleteMode && owner.listener != null) {
			NavigationEntry item = (NavigationEntry) owner.games.get(position);
			owner.listener.onItemClick(view, item);
			if(owner.statsListener != null) {
				// The reported position is one-based: the first entry is 1.
				owner.statsListener.onItemAction(1, position + 1, item.getTitle(), item.isSelected());
			}
		}
	}

}
