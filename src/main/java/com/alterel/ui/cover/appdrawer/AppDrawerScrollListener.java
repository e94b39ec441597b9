/*
 * Keeps the letter selection bar in step with the list. When the first visible row or the number
 * of visible rows changes, it asks the adapter for the letters in the visible range and redraws
 * the bar.
 */
package com.alterel.ui.cover.appdrawer;

import android.widget.AbsListView;

/**
 * 用于字母段拖动更新
 */
class AppDrawerScrollListener implements AbsListView.OnScrollListener {
    final AppDrawerController controller;

    private int lastFirstVisible;
    private int lastVisibleCount;

    AppDrawerScrollListener(AppDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Comparing against the last range skips scroll callbacks that do not change what is
        // shown. Both stored values start at 0.
        if (lastFirstVisible != firstVisibleItem || visibleItemCount != lastVisibleCount) {
            lastFirstVisible = firstVisibleItem;
            lastVisibleCount = visibleItemCount;

            controller.selectionBar.setSelectedItems(controller.adapter.getLetters(firstVisibleItem, visibleItemCount));
            controller.selectionBar.invalidate();
        }
    }

}
