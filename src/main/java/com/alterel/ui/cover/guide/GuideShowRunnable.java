/*
 * Shows the first guide screen. It refreshes the subtitle and title, fades in the unlock text,
 * fades a highlight view built over that text using the values 0.7 and 0.1, and then makes the
 * text clickable.
 */
package com.alterel.ui.cover.guide;

import android.view.View;

import com.alterel.locker.R;

class GuideShowRunnable implements Runnable {
    final GuideShowCallback owner;

    GuideShowRunnable(GuideShowCallback owner) {
        this.owner = owner;
    }
    @Override public void run() {
        owner.activity.updateSubtitle();
        owner.activity.updateTitle();
        owner.activity.guideController.fadeInUnlockText();

        View view = owner.activity.createHighlightView(owner.activity.unlockTextView,
                R.drawable.lockscreen_guide_buttom_alpha);
        owner.activity.fadeView(view, 0.7f, 0.1f);

        // Set last, so taps reach the activity only after the text and its highlight have been
        // started.
        owner.activity.unlockTextView.setOnClickListener(owner.activity);
    }
}
