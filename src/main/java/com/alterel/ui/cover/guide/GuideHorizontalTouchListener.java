/*
 * Tracks a rightward drag. The first touch-down updates the subtitle, and moves shift the app by
 * the total distance dragged. A drag past the slide distance locks the listener, stops the unlock
 * hint and advances to step two after 500 ms. Lifting earlier calls slideAppAway with an empty
 * follow-up.
 */
package com.alterel.ui.cover.guide;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

// 处理水平滑动
class GuideHorizontalTouchListener implements View.OnTouchListener {
    final CoverGuideActivity activity;
    /**
     * Read once at construction, so later changes to the controller's slide distance are not seen.
     */
    private int thresholdX;
    /**
     * Never reset here, so after one successful drag every event is consumed and ignored.
     */
    private boolean dragging;
    private boolean started;
    private int lastX;

    GuideHorizontalTouchListener(CoverGuideActivity activity) {
        this.activity = activity;
        lastX = 0;
        thresholdX = this.activity.guideController.getSlideDistance();
        dragging = false;
        started = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dragging) {
            return true;
        }

        // Rounds by adding 0.4 and truncating, so 10.6 becomes 11 and 10.5 becomes 10.
        int rawX = (int) (event.getRawX() + 0.4f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!started) {
                    started = true;
                    activity.updateSubtitle();
                }
                lastX = rawX;
                break;
            case MotionEvent.ACTION_UP:
                activity.guideController.slideAppAway(new GuideHorizontalNoopRunnable(this));
                break;
            case MotionEvent.ACTION_MOVE:

                // Measured from the touch-down point, so dx is the whole drag. Leftward drags are
                // negative and leave the margin alone.
                int dx = rawX - lastX;
                if (dx > thresholdX) {
                    dragging = true;

                    activity.guideController.stopUnlockHint();

                    new Handler().postDelayed(new GuideHideRunnable(this), 500);
                } else if (dx < thresholdX) {
                    if (dx > 0) {
                        activity.guideController.setAppMargin(dx);
                    }
                }
                break;
        }
        return true;
    }
}
