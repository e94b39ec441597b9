/*
 * Eases the float view's vertical offset from the finger, dragDeltaY, from its value at prepare to
 * half the float view's height, and moves the float view with it on each frame. It stops itself
 * once the list leaves drag state 4.
 */
package com.alterel.ui.cover.dragsort;

/**
 * 拖放动画类
 */
class DropAnimation extends DragAnimation {

	final DragSortListView dragListView;

	public DropAnimation(DragSortListView parent, float splitRatio,
			int duration) {
		super(parent, splitRatio, duration);
		dragListView = parent;
	}

	private float startOffset;

	private float endOffset;

	@Override
	public void prepare() {
		startOffset = dragListView.dragDeltaY;
		endOffset = dragListView.floatViewHeightHalf;
	}

	@Override
	public void update(float frac, float smoothFrac) {
		if (dragListView.dragState != 4) {
			stop();
		} else {
			// For example, a start offset of 10, an end offset of 40 and smoothFrac 0.5 give 25.
			dragListView.dragDeltaY = (int) (smoothFrac * endOffset + (1.0f - smoothFrac)
					* startOffset);

			dragListView.floatLoc.y = dragListView.touchY
					- dragListView.dragDeltaY;

			dragListView.refreshFloatView(true);
		}
	}

}
