/*
 * Runs the staggered page-switch animation for the six app icons of a CoverViewContainer. A sweep
 * fades each icon out while moving it by 1.2 icon heights, and each step's start delay grows by
 * startProgress × 120 ms. When the sweep ends, a listener places the icons on the far side, binds
 * the next page and calls resetUp or resetDown. Their listener fades the icons back into place and
 * clears animating. slideUp and slideDown use the stored callback and drive the container's busy
 * flag. slideUpFrom and slideDownFrom take their own callback, skip that tracking, and leave the
 * clicked icon at selectedAlpha after the reset.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alterel.ui.cover.CoverViewContainer.AppIcon;
import com.alterel.util.DisplayUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class CoverAnimator {

	/**
	 * Package-private so the sweep listeners can call bindPage on it once the icons are out of
	 * view.
	 */
	CoverViewContainer container;
	private AnimationCallback callback;
	/**
	 * -1 means no icon is singled out. During a reset, the icon at this index fades to
	 * selectedAlpha instead of full opacity.
	 */
	private int selectedIndex;
	/**
	 * Set true when a sweep starts. Cleared only by the reset listeners when the fade-back ends,
	 * so it spans the whole sweep-plus-reset cycle.
	 */
	boolean animating = false;
	private float selectedAlpha;

	public CoverAnimator(CoverViewContainer container) {
		this.selectedIndex = -1;
		this.selectedAlpha = 0.1f;
		this.container = container;
	}

	public void setSelectedAlpha(float alpha) {
		this.selectedAlpha = alpha;
	}

	public void setCallback(AnimationCallback mCallback) {
		this.callback = mCallback;
	}

	public void slideUp(float startProgress, int nextPage) {
		selectedIndex = -1;
		animateUp(startProgress, nextPage, callback, true);
	}

	public void slideDown(float startProgress, int nextPage) {
		selectedIndex = -1;
		animateDown(startProgress, nextPage, callback, true);
	}

	/**
	 * Passes false for tracking, so the container's busy flag is left alone and trackAnimation
	 * never asks the container to cancel animators.
	 */
	public void slideUpFrom(float startProgress, int nextPage, AnimationCallback callback, int clickedIndex) {
		selectedIndex = clickedIndex;
		animateUp(startProgress, nextPage, callback, false);
	}

	public void slideDownFrom(float startProgress, int nextPage, AnimationCallback callback, int clickedIndex) {
		selectedIndex = clickedIndex;
		animateDown(startProgress, nextPage, callback, false);
	}

	private void animateUp(float startProgress, int nextPage, AnimationCallback callback, boolean trackAnimations) {
		// Fallback distance, used if reading the first icon throws (for example, an empty list).
		float totalHeight = DisplayUtil.fixedToPixels(100);
		List<AppIcon> holders = container.getAppIcons();
		try {

			AppIcon appView = holders.get(0);
			totalHeight = Math.abs(((View) appView.itemView.getParent()).getTop() - appView.itemView.getTop());
			// This assignment wins, so the travel distance comes from the icon view's height.
			totalHeight = appView.iconView.getHeight();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Example: a 50 px icon gives a 60 px travel distance.
		totalHeight *= 1.2f;

		animating = true;
		// Assumes the container holds at least six icons. Otherwise get(i) throws.
		for (int i = 0; i < 6; i++) {
			// the last visible icon carries the listener for the whole sweep
			boolean isLastItem = (i + 1 < 6) && (holders.get(i + 1).getVisibility() == View.VISIBLE) ? false : true;
			// Example: startProgress 0.5 gives delays of 0, 60, 120, … 300 ms, so icon 0 moves
			// first.
			long delay = (long) (startProgress * 120 * i);
			ViewPropertyAnimator animator = ViewPropertyAnimator.animate(holders.get(i).itemView);
			// Drops any listener attached earlier to this view's animator, so an earlier sweep's
			// handler cannot fire for this one.
			animator.setListener(null);
			// translationYBy is relative, so each icon rises by totalHeight from wherever it
			// currently sits.
			animator.alpha(0f).translationYBy(-totalHeight).setDuration(80).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delay);

			if (isLastItem) {
				animator.setListener(new UpSweepListener(this, callback, trackAnimations, animator, holders, totalHeight, nextPage));
			}
			animator.start();
			if (isLastItem) {
				updateContainer(true, trackAnimations);
				for (AppIcon v : holders) {
					// Records each icon's position before it moves. UpSweepListener uses these to
					// place the icons below their slots.
					v.saveTop();
				}
			}
		}
	}

	/**
	 * Cancels any motion on each icon, then animates opacity back and translationY to 0 with the
	 * same stagger. UpSweepListener calls it with 0.1, giving 12 ms steps.
	 */
	final void resetUp(float startProgress, AnimationCallback callback, boolean trackAnimations) {
		List<AppIcon> holders = container.getAppIcons();
		for (int i = 0; i < 6; i++) {
			boolean isLastItem = (i + 1 < 6) && (holders.get(i + 1).getVisibility() == View.VISIBLE) ? false : true;
			long delay = (long) (startProgress * 120 * i);
			ViewPropertyAnimator animator = ViewPropertyAnimator.animate(holders.get(i).itemView);
			animator.setListener(null);
			animator.cancel();
			animator.alpha(selectedIndex == i ? selectedAlpha : 1f).translationY(0).setDuration(80).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delay);

			if (isLastItem) {
				animator.setListener(new UpResetListener(this, callback, trackAnimations, animator));
			}
			animator.start();
		}
	}

	/**
	 * With tracking on, hands the finished, repeated or cancelled animator to the container to
	 * cancel.
	 */
	void trackAnimation(boolean animate, Animator animator) {
		if (animate) {
			container.cancelAnimator(animator);
		}
	}

	public boolean isAnimating() {
		return this.animating;
	}

	private void animateDown(float startProgress, int nextPage, AnimationCallback callback, boolean trackAnimations) {
		List<AppIcon> holders = container.getAppIcons();
		int startIndex = 0;
		// find the last visible icon, the sweep runs from it back to the first one
		for (int i = 0; i < 6; i++) {
			AppIcon appView = holders.get(i);
			// The loop stops at the first icon that is not visible, or at index 5. Example: icons
			// 0–2 visible and 3 hidden gives startIndex 3.
			if ((i + 1 < 6) && (appView.getVisibility() == View.VISIBLE)) {
				continue;
			}
			startIndex = i;
			break;
		}
		float totalHeight = DisplayUtil.fixedToPixels(100);
		try {
			AppIcon appView = holders.get(startIndex);
			totalHeight = Math.abs(((View) appView.itemView.getParent()).getBottom() - appView.itemView.getBottom());
			// This assignment wins, so the travel distance is the start icon's view height.
			totalHeight = appView.iconView.getHeight();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		totalHeight *= 1.2f;

		animating = true;
		for (int i = startIndex; i >= 0; i--) {
			// isLastItem holds at index 0, or when the preceding icon is not visible.
			boolean isLastItem = (i - 1 >= 0) && (holders.get(i - 1).getVisibility() == View.VISIBLE) ? false : true;
			// The delay grows as i falls, so the sweep runs from startIndex toward icon 0.
			// Example: startProgress 0.5 with startIndex 3 gives 180 ms for icon 3 and 360 ms for
			// icon 0.
			long delay = (long) (startProgress * 120 * (6 - i));
			ViewPropertyAnimator animator = ViewPropertyAnimator.animate(holders.get(i).itemView);
			animator.setListener(null);
			animator.alpha(0f).translationYBy(totalHeight).setDuration(80).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delay);
			if (isLastItem) {
				animator.setListener(new DownSweepListener(this, trackAnimations, callback, holders, animator, totalHeight, nextPage));
			}
			animator.start();

		}
	}

	/**
	 * Forwards the busy flag to the container only when the animation is being tracked.
	 */
	void updateContainer(boolean b, boolean trackAnimations) {
		if (trackAnimations) {
			this.container.setBusy(b);
		}
	}
	
	/**
	 * Mirrors resetUp. It walks from the same startIndex back to icon 0 and returns each icon to
	 * translationY 0.
	 */
	final void resetDown(float startProgress, AnimationCallback mCallback, boolean trackProgress) {
		List<AppIcon> holders = container.getAppIcons();
		int startIndex = 0;
		for (int i = 0; i < 6; i++) {
			AppIcon appView = holders.get(i);
			if ((i + 1 < 6) && (appView.getVisibility() == View.VISIBLE)) {
				continue;
			}
			startIndex = i;
			break;
		}

		for (int i = startIndex; i >= 0; i--) {
			boolean isLastItem = (i - 1 >= 0) && (holders.get(i - 1).getVisibility() == View.VISIBLE) ? false : true;
			long delay = (long) (startProgress * 120 * (6 - i));
			ViewPropertyAnimator animator = ViewPropertyAnimator.animate(holders.get(i).itemView);
			animator.setListener(null);
			animator.cancel();
			animator.alpha(selectedIndex == i ? selectedAlpha : 1f).translationY(0).setDuration(80).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delay);
			if (isLastItem) {
				animator.setListener(new DownResetListener(this, mCallback, trackProgress, animator));
			}
			animator.start();
		}
	}



}
