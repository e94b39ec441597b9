/*
 * A long press on an entry toggles delete mode and rebinds the list so the hide indicators appear
 * or vanish; on the add slot it only vibrates.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	private final AbstractGameBoxView owner;
	
	GridItemLongClickListener(AbstractGameBoxView owner) {
		this.owner = owner;
	}

	@Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.vibrate();
        if(position < owner.getGameCount()) {
            owner.deleteMode = !owner.deleteMode;
            owner.refreshPending = false;
            owner.adapter.notifyDataSetChanged();
        }
        // Returning true consumes the press, so no item click follows.
        return true;
	}

}
