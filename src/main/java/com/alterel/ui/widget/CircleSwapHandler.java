/*
 * Moves work from the CircleSwap runnables onto this handler's thread. MSG_REFRESH redraws the
 * view, and MSG_NEXT_MOTION starts a fresh eased animation from the current sweep angle to the
 * target angle.
 */
package com.alterel.ui.widget;

import android.os.Handler;
import android.os.Message;

class CircleSwapHandler extends Handler {
    final CircleSwapView circleSwapView;
    
    /**
     * The implicit no-argument Handler constructor binds to the Looper of the thread that creates
     * this object.
     */
    CircleSwapHandler(final CircleSwapView circleSwapView) {
        this.circleSwapView = circleSwapView;
    }
    
    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        switch (what) {
            case MSG_REFRESH: {
                circleSwapView.invalidate();
            }
            break;
            case MSG_NEXT_MOTION: {
                circleSwapView.animateTo(circleSwapView.sweepAngle, circleSwapView.targetAngle, true);
            }
            break;
            default:
                break;
        }
    }

    public static final int MSG_REFRESH = 0;
    public static final int MSG_NEXT_MOTION = 1;
}
