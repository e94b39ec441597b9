/*
 * Listens to the cover's drag animator while an arrow slide plays. At start it shows the arrow
 * icon for an animate-in slide, blocks icon clicks and hides the item; at end it restores them and
 * detaches itself. It reaches every view through the ArrowSlideRunnable that created it.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.alterel.locker.R;
import com.nineoldandroids.animation.Animator;

class ArrowSlideListener implements Animator.AnimatorListener {
    final ArrowSlideRunnable owner;

    ArrowSlideListener(ArrowSlideRunnable outer) {
        owner = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.animateIn) {
            owner.container.appDragView.findViewById(R.id.app_arrow_icon)
                    .setVisibility(View.VISIBLE);
        }
        owner.container.setIconsClickable(false);
        owner.icon.setItemVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // A repeat makes the container cancel this animator rather than run another cycle.
        owner.container.cancelAnimator(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reverses everything done at start, then clears the busy flag.
        owner.icon.setItemVisibility(View.VISIBLE);
        owner.container.setBusy(false);
        owner.container.setIconsClickable(true);
        if (owner.animateIn) {
            owner.container.appDragView.findViewById(R.id.app_arrow_icon)
                    .setVisibility(View.GONE);
        }
        // Detaching here keeps this listener from firing for the next animation run on the shared
        // dragAnimator.
        owner.container.dragAnimator.setListener(null);
        owner.container.busyFlag.set(false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel only hides the arrow here; the other restores live in onAnimationEnd.
        if (owner.animateIn) {
            owner.container.appDragView.findViewById(R.id.app_arrow_icon)
                    .setVisibility(View.GONE);
        }
    }
}
