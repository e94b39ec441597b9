/*
 * Hooks for horizontal dragging: drag range, clamping of the left edge, release with velocities,
 * capture, and edge touches, plus three drag-state codes.
 */
package com.alterel.ui.widget;

import android.view.View;

/**
 * 拖动回调
 *
 */
public interface DragCallback {
	int STATE_IDLE = 0;
	int STATE_DRAGGING = 1;
	int STATE_SETTLING = 2;

	public int getViewHorizontalDragRange();

	public int clampViewPositionHorizontal(int left, int dx);

	public void onViewReleased(View releasedChild, float xvel,
			float yvel);

	public void tryCaptureView(View child, int pointerId);
	
	public boolean onEdgeTouched(int edgeFlags);
}
