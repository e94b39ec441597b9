/*
 * An empty follow-up handed to slideAppAway when a horizontal touch lifts, so nothing more happens
 * after that call.
 */
package com.alterel.ui.cover.guide;

class GuideHorizontalNoopRunnable implements Runnable {
    final GuideHorizontalTouchListener owner;
    GuideHorizontalNoopRunnable(GuideHorizontalTouchListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {}
}
