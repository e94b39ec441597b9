/*
 * Fling speed grows linearly with fraction and ignores time: a fraction of 0.5 gives half of
 * maxScrollSpeed.
 */
package com.alterel.ui.cover.dragsort;

class LinearSpeedInterpolator implements FlingCurve {
    final DragSortListView listView;

    LinearSpeedInterpolator(DragSortListView listView) {
        this.listView = listView;
    }

    @Override
    public float getSpeed( float fraction, long time) {
        return this.listView.maxScrollSpeed * fraction;
    }
}
