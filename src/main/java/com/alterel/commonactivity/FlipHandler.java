/*
 * Runs FlipAnimator's flip steps on the handler's thread. Message 1 starts the fading first half
 * with the end listener. Message 2 starts the fade-in turn back and, when a repeat limit is set,
 * counts completed cycles.
 */
package com.alterel.commonactivity;

import android.os.Handler;
import android.os.Message;

class FlipHandler extends Handler {
    final FlipAnimator owner;

    FlipHandler(FlipAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                owner.flip(360, 270, 0, true, true);
                break;
            case 2:
                owner.flip(90, 0, 0, false, false);
                if (owner.repeatCount != -1) {
                    owner.flipCount++;
                    // The count is raised before the check, so a repeatCount of 3 stops the timer
                    // after the third turn back.
                    if (owner.flipCount == owner.repeatCount) {
                        owner.stopTimer();
                    }
                }
                break;
        }

        super.handleMessage(msg);
    }
}
