/*
 * Timer task that runs on the Timer's own thread and only posts message 1 to the animator's
 * handler, leaving all view work to that handler's thread.
 */
package com.alterel.commonactivity;

import java.util.TimerTask;

class FlipTimerTask extends TimerTask{
    final FlipAnimator owner;

    FlipTimerTask(FlipAnimator owner) {
        this.owner = owner;
    }

        @Override
        public void run() {
            owner.handler.sendEmptyMessage(1);
        }
}
