package com.alterel.ui.snapshot;

import android.view.View;
import android.widget.AbsListView;

/**
 * Setup of lists that draw something over their rows (such as a pinned header): the list must
 * not draw cached snapshots of its rows while scrolling, or the overlay would be drawn over stale
 * pictures, and the over-scroll glow would show under it.
 */
public class SnapshotUtils {

    private SnapshotUtils() {
    }

    public static void attach(AbsListView listView) {
        if (listView != null) {
            listView.setScrollingCacheEnabled(false);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
