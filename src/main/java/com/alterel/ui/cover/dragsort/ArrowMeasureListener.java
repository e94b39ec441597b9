/*
 * Waits for the chooser's first pre-draw pass, when the middle arrow has a measured height. It
 * stores that height, positions the arrow against the anchor view, and then unregisters itself.
 */
package com.alterel.ui.cover.dragsort;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.locker.R;

/**
 * 中间箭头测量的监听器类
 */
class ArrowMeasureListener implements ViewTreeObserver.OnPreDrawListener {

	final ChooseAppsPanel chooser;
	final View anchorView;

	ArrowMeasureListener(ChooseAppsPanel panel, View anchorV) {
		this.chooser = panel;
		this.anchorView = anchorV;
	}

	@Override
	public boolean onPreDraw() {
		if (chooser.arrowHeight == 0) {
			chooser.arrowHeight = chooser.rootView.findViewById(R.id.middle_arrow).getMeasuredHeight();
			chooser.positionArrow(this.anchorView);

			/*
			 * 最后取消预绘制监听器，只执行一次。
			 */
			chooser.contentView.getViewTreeObserver().removeOnPreDrawListener(
					ArrowMeasureListener.this);
		}
		// Returning true lets every draw go ahead.
		return true;
	}
}
