/*
 * Relays adapter notifications to HorizontalListView: a change flags the data as changed, an
 * invalidation resets the list, and both clear touch state, redraw and request layout.
 */
package com.alterel.ui.cover.gamebox;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {

	final private HorizontalListView list;

	HorizontalListDataObserver(HorizontalListView listView){
		list = listView;
	}
	
	@Override
	public void onChanged() {
		list.dataChanged = true;
		list.dataRequested = false;
		list.resetTouchState();
		list.invalidate();
		list.requestLayout();
	}

	@Override
	public void onInvalidated() {
		list.dataRequested = false;
		list.resetTouchState();
		list.resetList();
		list.invalidate();
		list.requestLayout();
	}

}
