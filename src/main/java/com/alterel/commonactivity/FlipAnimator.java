/*
 * Drives a repeating card flip on one view. A java.util.Timer runs FlipTimerTask 500 ms after
 * startTimer and then every 2000 ms; the task only posts message 1 to a FlipHandler, so the
 * animations start on the handler's thread. Message 1 runs a 500 ms turn from 360 to 270 degrees
 * whose end posts message 2 through FlipAnimationListener. Message 2 turns the view from 90 back
 * to 0 and counts the cycle against repeatCount.
 */
package com.alterel.commonactivity;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.lang.ref.SoftReference;
import java.util.Timer;

public class FlipAnimator{
	/**
	 * Static, so this lock is shared by every FlipAnimator instance.
	 */
	private static Object lock = new Object();
    /**
     * The view is held through a SoftReference; once that is cleared, the next flip stops the
     * timer instead of animating.
     */
    private SoftReference viewRef = null;
    private Timer timer = null;

    private static final int MSG_FLIP = 1;
    private static final int MSG_FLIP_BACK = 2;

    /**
     * -1 means flip without limit; any other value stops the timer once flipCount reaches it.
     */
    int repeatCount = -1;
    int flipCount = 0;

    /**
     * Handler() binds to the Looper of the constructing thread, so a FlipAnimator must be built on
     * a thread that has one, such as the main thread where views are animated.
     */
    Handler handler = new FlipHandler(this);

    public FlipAnimator(View v) {
        viewRef = new SoftReference(v);
    }
    private View getView() {
        return viewRef != null ? (View)viewRef.get() : null;
    }

	public void startTimer() {
        // While a timer exists a second call does nothing, so cycles are not doubled.
        if (null == timer) {
            synchronized(lock) {
                timer = new Timer();
                timer.schedule(
                                new FlipTimerTask(this),
                                500,
                                2000
                              );
            }
        }
    }

    public void stopTimer() {
        synchronized(lock) {
            // Clearing the field lets a later startTimer create a new Timer, since a cancelled
            // Timer cannot schedule again.
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Stops flipping and puts the view back unturned; startTimer starts again from the first
     * cycle.
     */
    public void reset() {
        stopTimer();
        // Dropping queued messages keeps an already posted flip step from running after the reset.
        handler.removeMessages(MSG_FLIP);
        handler.removeMessages(MSG_FLIP_BACK);
        flipCount = 0;
        View v = getView();
        if (null != v) {
            v.clearAnimation();
        }
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
        flipCount = 0;
    }

	final void flip(float from, float to, float depth, boolean flipTo, boolean reverse) {
        View v = getView();
        if (null == v) {
            stopTimer();
            return;
        }

        // The centre in the view's own pixels is the rotation pivot; a view not yet laid out has
        // size 0 and pivots at 0,0.
        final float centerX = v.getWidth()/2.0f;
        final float centerY = v.getHeight()/2.0f;

        // flipTo becomes the animation's reverse flag, so true selects fade-out and outward depth.
        Flip3DAnimation rotation = new Flip3DAnimation(from, to, centerX, centerY, depth, flipTo);
        rotation.setDuration(500);
        // Fill-after holds the final angle, so after the first half the view stays edge-on at 270
        // degrees until the turn back starts.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // Only the first half gets the listener, so only its end posts the turn back.
        if (reverse) {
            rotation.setAnimationListener(
                                           new FlipAnimationListener(this)
                                         );
        }

        v.startAnimation(rotation);
    }
}
