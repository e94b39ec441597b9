package com.alterel.ui.cover.dragsort;

import android.view.View;

/**
 * 浮动视图移回目标位置的动画类
 */
class RemoveSlideAnimation extends DragAnimation {

	final DragSortListView dragListView;

	public RemoveSlideAnimation(DragSortListView parent, float splitRatio,
			int duration) {
		super(parent, splitRatio, duration);
		dragListView = parent;
	}

	private int sourcePosition;

	private int dragPosition;

	private float startY;

	private float startX;

	@Override
	public void prepare() {
		// Captures the source and drop slots and the float view's starting offset from the target.
		// Both are used as ratios in update().
		sourcePosition = dragListView.srcPos;
		dragPosition = dragListView.floatPos;
		dragListView.dragState = 2;
		startY = (float) (dragListView.floatLoc.y - computeTargetTop());
		startX = (float) (dragListView.floatLoc.x - dragListView.getPaddingLeft());
	}

	private int computeTargetTop() {
		int firstVis = dragListView.getFirstVisiblePosition();
		// Half the gap of a collapsed row plus its divider. For example, (40 + 2) / 2 = 21.
		int dividerHeight = (dragListView.itemHeightCollapsed + dragListView.getDividerHeight()) / 2;
		View v = dragListView.getChildAt(dragPosition - firstVis);
		if (v != null) {
			if (sourcePosition == dragPosition) {
				return v.getTop();
			}
			// Dropped above the source row, the gap is at the top of the drop row, half a gap
			// higher. Dropped below it, the gap is at the drop row's bottom.
			if (dragPosition < sourcePosition) {

				return v.getTop() - dividerHeight;
			} else {

				return v.getBottom() + dividerHeight - dragListView.floatViewHeight;
			}
		} else {
			// The drop row is off screen, so the animation stops and -1 is returned.
			stop();
			return -1;
		}
	}

	@Override
	public void update(float frac, float smoothFrac) {
		int targetTop = computeTargetTop();
		int pl = dragListView.getPaddingLeft();
		float targetLeftFrac = (float) (dragListView.floatLoc.y - targetTop) / startY;
		float targetLeftFracX = (float) (dragListView.floatLoc.x - pl) / startX;
		float easedLeftFrac = 1.0f - smoothFrac;
		// The float view only moves when the eased remainder is smaller than its current remaining
		// fraction on either axis, so it never moves back away from the target.
		if (easedLeftFrac < Math.abs(targetLeftFrac)
				|| easedLeftFrac < Math.abs(targetLeftFracX)) {
			dragListView.floatLoc.y = targetTop
					+ (int) (startY * easedLeftFrac);
			dragListView.floatLoc.x = dragListView.getPaddingLeft()
					+ (int) (startX * easedLeftFrac);

			dragListView.refreshFloatView(true);
		}
	}

	@Override
	public void finish() {
		dragListView.finishDrop();
	}

}
