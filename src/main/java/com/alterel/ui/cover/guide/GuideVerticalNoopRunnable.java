/*
 * An empty follow-up handed to slideUpIconAway when a vertical touch lifts without having
 * triggered.
 */
package com.alterel.ui.cover.guide;

class GuideVerticalNoopRunnable implements Runnable {
    final GuideVerticalTouchListener owner;
    GuideVerticalNoopRunnable(GuideVerticalTouchListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {}
}
