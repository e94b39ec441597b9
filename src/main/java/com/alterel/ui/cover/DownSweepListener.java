/*
 * Listener on the animator that closes a downward sweep. On start, it marks the container busy
 * when tracking, notifies the callback and saves each icon's top. On end, it detaches itself,
 * parks every icon above its saved position, binds page index and notifies the callback. It then
 * calls resetDown, which brings the icons back down into place.
 */
package com.alterel.ui.cover;

import com.alterel.ui.cover.CoverViewContainer.AppIcon;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

class DownSweepListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

	final CoverAnimator owner;
	final boolean animate;
	final AnimationCallback callback;
	final List<AppIcon> icons;
	final ViewPropertyAnimator animator;
	final float offset;
	final int index;

	DownSweepListener(CoverAnimator owner, boolean trackProgress, AnimationCallback callback, List<AppIcon> icons, ViewPropertyAnimator animator, float offset, int index) {
		this.owner = owner;
		this.animate = trackProgress;
		this.callback = callback;
		this.icons = icons;
		this.animator = animator;
		this.offset = offset;
		this.index = index;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		owner.updateContainer(true, this.animate);
		if (this.callback != null) {
			this.callback.onDownStart();
		}
		for (AppIcon v : this.icons) {
			v.saveTop();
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
			// With an unchanged layout top, setY to savedTop − offset leaves translationY at
			// −offset. resetDown's move to 0 therefore slides the new page in from above,
			// continuing the downward motion.
			v.itemView.setY(v.getSavedTop() - this.offset);
		}
		owner.container.bindPage(index);
		if (this.callback != null) {
			this.callback.onDownEnd();
		}
		// A startProgress of 0.1 makes the reset stagger 12 ms per step.
		owner.resetDown(0.1f, this.callback, this.animate);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		owner.trackAnimation(this.animate, animator);
	}
}
