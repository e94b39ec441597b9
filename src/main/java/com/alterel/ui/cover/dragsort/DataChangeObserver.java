/*
 * Watches the list's adapter data. When it changes or is invalidated while the list's dragState is
 * 4, it calls cancelDrag.
 */
package com.alterel.ui.cover.dragsort;

import android.database.DataSetObserver;

class DataChangeObserver extends DataSetObserver {
    
    final DragSortListView listView;

    DataChangeObserver(DragSortListView listView) {
        this.listView = listView;
    }

    private void handleDataChange() {
        if (listView.dragState == 4) {
            listView.cancelDrag();
        }
    }

    public void onChanged() {
        handleDataChange();
    }

    public void onInvalidated() {
        handleDataChange();
    }
    
}
