/*
 * Animates the removal of a dragged item. The floating view may first slide off sideways with a
 * growing speed; then the one or two expanded rows shrink back to their normal heights, and
 * finishRemove runs at the end. State is read from and written back to shared DragSortListView
 * fields, so prepare, which start calls, must run before update. Each row's start height is
 * captured on the first frame in which that row is on screen.
 */
package com.alterel.ui.cover.dragsort;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * 折叠动画类
 */
class CollapseAnimation extends DragAnimation {
	// height of first expanding item at beginning of animation
	private int firstStartHeight = -1;

	// delta height of first expanding item
	private float firstDeltaHeight;

	// height of second expanded item at beginning of animation
	private int secondStartHeight = -1;

	// delta height of second expanded item
	private float secondDeltaHeight;

	// position of first expanding item
	private int firstExpPos;

	// second expanded item's position
	private int secondExpPos;

	private int dragPos;

	/**
	 * Horizontal position of the floating view, advanced on each sliding frame.
	 */
	private float startX;

	final DragSortListView dragListView;

	public CollapseAnimation(DragSortListView parent, float splitRatio,
			int duration) {
		super(parent, splitRatio, duration);
		dragListView = parent;
	}

	@Override
	public void prepare() {
		firstStartHeight = -1;
		secondStartHeight = -1;
		this.firstExpPos = dragListView.firstExpPos;
		this.secondExpPos = dragListView.secondExpPos;
		dragPos = dragListView.floatPos;
		// Puts the list into drag state 1 for the rest of the removal.
		dragListView.dragState = 1;
		startX = dragListView.floatLoc.x;
		// decide whether to slide right or left
		if (dragListView.useRemoveVelocity) {
			// With no recorded fling, the slide speed is two list widths per second. For example,
			// a 500 px wide list slides at 1000 px/s, to the right when the float view's x is 0 or
			// more.
			float w = dragListView.getWidth() * 2.0f;
			if (dragListView.removeVelocityX == 0.0f) {
				dragListView.removeVelocityX = startX >= 0 ? w : -w;
			} else {
				// A recorded fling keeps its direction but is raised to at least four widths per
				// second. For example, width 500 and velocity -800 become -2000.
				w *= 2.0f;
				if (dragListView.removeVelocityX < 0 && dragListView.removeVelocityX > -w) {
					dragListView.removeVelocityX = -w;
				} else if (dragListView.removeVelocityX > 0 && dragListView.removeVelocityX < w) {
					dragListView.removeVelocityX = w;
				}
			}
		} else {
			// Without a slide, the floating view is destroyed at once and only the rows collapse.
			dragListView.destroyFloatView();
		}
	}

	@Override
	public void update(float frac, float smoothFrac) {
		// Runs from 1 down to 0, so the extra row height shrinks away.
		float fraction = 1.0f - smoothFrac;
		int firstVis = dragListView.getFirstVisiblePosition();
		// v is null when the first expanded row is scrolled off screen; that row is then skipped
		// for this frame.
		View v = dragListView.getChildAt(this.firstExpPos - firstVis);
		// frame by frame horizontal slide
		if (dragListView.useRemoveVelocity) {
			// startTime is reset on every sliding frame, so dt is the number of seconds since the
			// previous frame. A zero interval would move nothing.
			float dt = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
			if (dt == 0) {
				return;
			}

			float dx = dragListView.removeVelocityX * dt;
			int w = dragListView.getWidth();
			// The speed's magnitude grows by one list width per second, every second, and keeps
			// its sign.
			dragListView.removeVelocityX += dragListView.removeVelocityX > 0 ? dt * w : -dt * w;
			startX += dx;
			dragListView.floatLoc.x = (int) startX;
			// While the view is still within one width of x=0, the slide goes on and the collapse
			// waits. Resetting startTime also restarts the base class's duration clock, so the
			// collapse timeline begins only after the view has left.
			if (startX < w && startX > -w) {
				startTime = SystemClock.uptimeMillis();
				dragListView.refreshFloatView(true);
				return;
			}
		}

		// unexpand views
		if (v != null) {
			// -1 means the height has not been captured yet; prepare resets it, so each run
			// measures again.
			if (this.firstStartHeight == -1) {
				this.firstStartHeight = dragListView.getChildHeight(this.firstExpPos,
						v, false);

				this.firstDeltaHeight = v.getHeight()
						- this.firstStartHeight;

			}
			// The extra height is scaled by fraction and never drops below 1 px. For example, a
			// delta of 60 at fraction 0.25 adds 15 px to the row's normal height.
			int height = Math.max((int) (fraction * this.firstDeltaHeight),
					1);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.height = height + this.firstStartHeight;

			v.setLayoutParams(lp);
		}
		// The second row is handled only when it is a different row, so a single expanded row is
		// not shrunk twice.
		if (this.secondExpPos != this.firstExpPos) {
			View v2 = dragListView.getChildAt(this.secondExpPos
					- firstVis);
			if (v2 != null) {
				if (this.secondStartHeight == -1) {
					this.secondStartHeight = dragListView.getChildHeight(
							this.secondExpPos, v2, false);
					this.secondDeltaHeight = v2.getHeight()
							- this.secondStartHeight;
				}
				int height = Math.max((int) (fraction * this.secondDeltaHeight),
						1);
				ViewGroup.LayoutParams lp = v2.getLayoutParams();
				lp.height = height + this.secondStartHeight;

				v2.setLayoutParams(lp);
			}
		}
	}

	@Override
	public void finish() {
		dragListView.finishRemove();
	}
}
