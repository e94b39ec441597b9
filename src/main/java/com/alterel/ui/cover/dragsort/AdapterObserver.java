/*
 * Relays change and invalidation notices from a wrapped adapter to a DragSortAdapter, so the list
 * sees the wrapped data change through that adapter.
 */
package com.alterel.ui.cover.dragsort;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
    
    final DragSortAdapter adapter;
    
    final DragSortListView listView;

    AdapterObserver(DragSortAdapter adapter, DragSortListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
    
}
