/*
 * Tracks an upward drag. The first touch-down updates the subtitle, and moves shift the icon by
 * the drag. Passing thresholdY tears down the phone layout and goes straight to step three. A fast
 * flick instead animates the icon to the threshold and advances through GuideSlideEndRunnable.
 * Either path sets dragging, after which all events are consumed and ignored.
 */
package com.alterel.ui.cover.guide;

import android.view.MotionEvent;
import android.view.View;

// 处理向上滑动
class GuideVerticalTouchListener implements View.OnTouchListener {
    final CoverGuideActivity activity;
    private int thresholdY;
    private boolean dragging;
    private boolean started;
    /**
     * Wall-clock time of the touch-down. Speed is averaged over the whole gesture, not between
     * moves.
     */
    private long downTime;
    private int lastY;

    GuideVerticalTouchListener(CoverGuideActivity activity) {
        this.activity = activity;

        lastY = 0;
        thresholdY = this.activity.guideController.getSlideUpDistance();
        dragging = false;
        started = false;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dragging) {
            return true;
        }

        // Rounds by adding 0.4 and truncating, the same as the horizontal listener.
        int rawY = (int) (event.getRawY() + 0.4f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!started) {
                    started = true;
                    activity.updateSubtitle();
                }

                downTime = System.currentTimeMillis();
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                activity.guideController.slideUpIconAway(new GuideVerticalNoopRunnable(this));
                break;
            case MotionEvent.ACTION_MOVE:
                // Screen y grows downward, so an upward drag gives a positive dy.
                int dy = lastY - rawY;
                long currentTime = System.currentTimeMillis();
                // Average speed in px/s since touch-down, computed in long arithmetic. The +1
                // avoids dividing by zero within the same millisecond; for example, 300 px over
                // 199 ms gives 300000 / 200 = 1500.
                long velocity = dy * 1000L / (currentTime - downTime + 1);

                if (dy > thresholdY) {
                    dragging = true;

                    activity.guideController.setSlideUpVisible(false);
                    activity.guideController.setPhoneLayoutShown(false);
                    activity.guideController.fadeApps(false);
                    activity.guideController.stopSlideUpHint();

                    activity.advanceToStepThree();
                } else if (velocity > CoverGuideActivity.maxWidthPx) {
                    dragging = true;
                    activity.guideController.slideUpIconTo(thresholdY, new GuideSlideEndRunnable(this));
                } else if (dy < thresholdY) {
                    if (dy > 0) {
                        activity.guideController.setSlideUpMargin(dy);
                    }
                }
                break;
        }

        return true;
    }
}
