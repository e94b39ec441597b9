/*
 * The same toggle as GridItemLongClickListener, for a single item view: a long press on an entry
 * vibrates, toggles delete mode and rebinds the list.
 */
package com.alterel.ui.cover.gamebox;

import android.view.View;
import android.view.View.OnLongClickListener;

/**
 * 处理卡片的长按事件.<br>
 * 
 *
 */
class ItemLongClickListener implements OnLongClickListener {
	
	private final AbstractGameBoxView owner;
	
	ItemLongClickListener(AbstractGameBoxView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v) {
        owner.vibrate();
		// The view must carry a ViewHolder tag, as adapter items and the fly view do.
		ViewHolder holder = (ViewHolder) v.getTag();
		if (holder.position < owner.getGameCount()) {
			owner.deleteMode = !owner.deleteMode;
			owner.refreshPending = false;
			owner.adapter.notifyDataSetChanged();
		}
		return true;
	}
	
}
