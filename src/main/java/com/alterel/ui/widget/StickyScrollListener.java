package com.alterel.ui.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Keeps the head view of a StickyExpandableListView pinned over the list: it shows the group at
 * the top while that group is expanded, asks the StickyListener to refill it when the top group
 * changes, and is pushed up by the next group's row as that row reaches it.
 */
class StickyScrollListener implements AbsListView.OnScrollListener {
    final StickyExpandableListView stickyView;

    StickyScrollListener(StickyExpandableListView stickyView) {
        this.stickyView = stickyView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View head = stickyView.headView;
        ExpandableListView list = stickyView.listView;
        if (head == null || list == null || stickyView.adapter == null || totalItemCount == 0) {
            return;
        }

        long packed = list.getExpandableListPosition(firstVisibleItem);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        if (group < 0) {
            stickyView.isSticky = false;
            head.setVisibility(View.GONE);
            return;
        }

        if (group != stickyView.currentGroup) {
            stickyView.currentGroup = group;
            stickyView.notifyStickListener();
        }

        stickyView.isSticky = list.isGroupExpanded(group);
        head.setVisibility(stickyView.isSticky ? View.VISIBLE : View.GONE);
        if (!stickyView.isSticky) {
            return;
        }

        // The next group's row pushes the head up as it reaches the head's bottom edge.
        int offset = 0;
        if (group + 1 < stickyView.adapter.getGroupCount()) {
            int nextFlat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group + 1));
            View next = list.getChildAt(nextFlat - firstVisibleItem);
            if (next != null && next.getTop() < head.getHeight()) {
                offset = next.getTop() - head.getHeight();
            }
        }
        head.setTranslationY(offset);
    }
}
