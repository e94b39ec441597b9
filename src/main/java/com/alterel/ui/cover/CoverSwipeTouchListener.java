package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * The cover's own swipe. A swipe to the right slides the cover content with the finger and, when
 * released far or fast enough, slides the cover out (unlock); a short swipe springs back. A swipe
 * to the left pulls in the app drawer, which opens or slides back on release.
 */
class CoverSwipeTouchListener implements View.OnTouchListener {
    /**
     * Close reason of a slide to unlock.
     */
    private static final int REASON_SLIDE_UNLOCK = 2;
    /**
     * Pixels per second that count as a fling.
     */
    private static final float FLING_VELOCITY = 1000f;

    final CoverViewContainer container;
    private float downX;
    private float downY;
    private float lastX;
    private ScrollTarget target = ScrollTarget.NONE;
    private VelocityTracker velocityTracker;

    CoverSwipeTouchListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                onRelease(event, false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRelease(event, true);
                return true;
            default:
                return true;
        }
    }

    private boolean onDown(MotionEvent event) {
        target = ScrollTarget.NONE;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Another gesture holding the touch lock or a running animation keeps this one out.
        if (container.isBusy() || !container.tryLock(this)) {
            return true;
        }
        downX = event.getRawX();
        downY = event.getRawY();
        lastX = downX;
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        container.expandableManager.collapseAll();
        return true;
    }

    private void onMove(MotionEvent event) {
        if (velocityTracker == null) {
            return;
        }
        velocityTracker.addMovement(event);
        float x = event.getRawX();
        float dx = x - downX;
        if (target == ScrollTarget.NONE) {
            float dy = event.getRawY() - downY;
            // The direction is decided once, when the finger leaves the touch slop sideways.
            if (Math.abs(dx) > container.touchSlop && Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0) {
                    target = ScrollTarget.UNLOCK;
                } else if (container.appDrawerController != null) {
                    target = ScrollTarget.APP_DRAWER;
                }
            }
        }
        if (target == ScrollTarget.UNLOCK) {
            container.updateSlideProgress(dx, ScrollTarget.UNLOCK, x);
        } else if (target == ScrollTarget.APP_DRAWER) {
            // The drawer is pulled left by the step since the last move.
            container.updateSlideProgress(lastX - x, ScrollTarget.APP_DRAWER, x);
        }
        lastX = x;
    }

    private void onRelease(MotionEvent event, boolean cancelled) {
        if (velocityTracker == null) {
            container.unlock(this);
            return;
        }
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(1000);
        float velocity = velocityTracker.getXVelocity();
        velocityTracker.recycle();
        velocityTracker = null;
        float dx = event.getRawX() - downX;
        container.unlock(this);
        if (target == ScrollTarget.UNLOCK) {
            // Past a third of the screen, or flung right past a fifth, the cover slides out.
            boolean unlock = !cancelled && (dx > container.oneThirdWidth
                    || (dx > container.fifthWidth && velocity > FLING_VELOCITY));
            if (unlock) {
                container.animateCoverSelect(REASON_SLIDE_UNLOCK, null);
            } else {
                container.appsLayout.setAlpha(1.0f);
                container.postTrackRefresh();
            }
        } else if (target == ScrollTarget.APP_DRAWER) {
            boolean open = !cancelled && (-dx > container.oneThirdWidth || velocity < -FLING_VELOCITY);
            if (open) {
                container.appDrawerController.open();
            } else {
                container.appDrawerController.hide();
                container.slideLayout.setAlpha(1.0f);
            }
        }
        target = ScrollTarget.NONE;
    }
}
