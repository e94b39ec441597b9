/*
 * Finishes a row's collapse animation: if a dismissal was requested, it prepares and then
 * dismisses the row's view at its position, and in either case it resets the touch state.
 */
package com.alterel.ui.cover.swipeList;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CollapseAnimatorListener extends AnimatorListenerAdapter {

	final SwipeListViewTouchListener touchListener;
	final boolean dismiss;
	final View view;
	final int position;

	CollapseAnimatorListener(SwipeListViewTouchListener listener, boolean dismiss, View view, int position) {
		this.touchListener = listener;
		this.dismiss = dismiss;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (dismiss) {
			touchListener.prepareDismiss();
			touchListener.dismissView(view, position, true);
		}
		// This runs after any dismissal, so touch state is cleared only once the row has been
		// handled.
		touchListener.resetTouch();
	}
}
