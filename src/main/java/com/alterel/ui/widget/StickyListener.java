package com.alterel.ui.widget;

import android.view.View;
import android.widget.ExpandableListAdapter;

/**
 * Fills the sticky head view of a StickyExpandableListView for the group now at the top.
 */
public interface StickyListener {
    void onStickUpdate(View head, ExpandableListAdapter adapter, int group);
}
