/*
 * Listener on the animator that closes an upward sweep. It relies on the icon tops that animateUp
 * saved before the sweep started. On end, it detaches itself, parks every icon below its saved
 * position, binds page index and notifies the callback. It then calls resetUp, which lifts the
 * icons back into place.
 */
package com.alterel.ui.cover;

import com.alterel.ui.cover.CoverViewContainer.AppIcon;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

class UpSweepListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

	final CoverAnimator owner;
	final AnimationCallback callback;
	final boolean animate;
	final ViewPropertyAnimator animator;
	final List<AppIcon> icons;
	final float offset;
	final int index;

	UpSweepListener(CoverAnimator owner, AnimationCallback callback, boolean animate, ViewPropertyAnimator animator, List<AppIcon> icons, float offset, int index) {
		this.owner = owner;
		this.callback = callback;
		this.animate = animate;
		this.animator = animator;
		this.icons = icons;
		this.offset = offset;
		this.index = index;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		if (this.callback != null) {
			this.callback.onUpStart();
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		owner.trackAnimation(this.animate, animator);
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.animator.setListener(null);
		for (AppIcon v : this.icons) {
			// With an unchanged layout top, setY to savedTop + offset leaves translationY at
			// +offset. resetUp's move to 0 therefore brings the new page up from below, continuing
			// the upward motion.
			v.itemView.setY(v.getSavedTop() + this.offset);
		}
		owner.container.bindPage(index);
		if (this.callback != null) {
			this.callback.onUpEnd();
		}
		// A startProgress of 0.1 gives 12 ms between icons during the fade-back.
		owner.resetUp(0.1f, this.callback, this.animate);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		owner.trackAnimation(this.animate, animator);
	}

}
