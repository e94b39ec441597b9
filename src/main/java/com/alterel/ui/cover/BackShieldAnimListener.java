package com.alterel.ui.cover;

import com.nineoldandroids.animation.Animator;

/**
 * Ends the fade of the back shield shown while the cover activity goes: the shield window is
 * removed and a new shield may be shown again.
 */
class BackShieldAnimListener implements Animator.AnimatorListener {
    final LockerService service;

    BackShieldAnimListener(LockerService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        removeShield();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        removeShield();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void removeShield() {
        if (service.shieldShowing) {
            service.shieldShowing = false;
            try {
                service.windowManager.removeViewImmediate(service.backShieldView);
            } catch (IllegalArgumentException e) {
                // The shield was not attached to the window manager any more.
            }
        }
    }
}
