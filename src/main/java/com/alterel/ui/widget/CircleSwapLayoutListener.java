/*
 * Recomputes the CircleSwapView's arc bounds after every layout pass, insetting the view's full
 * size by a fixed padding on each side.
 */
package com.alterel.ui.widget;

import android.graphics.RectF;
import android.view.ViewTreeObserver;

import com.alterel.util.DisplayUtil;

class CircleSwapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CircleSwapView circleSwapView;	
	
	CircleSwapLayoutListener(final CircleSwapView circleSwapView) {
		this.circleSwapView = circleSwapView;
	}

	@Override
	public void onGlobalLayout() {
		// Example: if fixedToPixels returns 8, a 200×200 view gets bounds (8, 8, 192, 192).
		int padding = DisplayUtil.fixedToPixels(4);
		// set circle area
		this.circleSwapView.arcBounds = new RectF(
				0 + padding,
				0 + padding,
				circleSwapView.getWidth() - padding,
				circleSwapView.getHeight() - padding);
	}
}
