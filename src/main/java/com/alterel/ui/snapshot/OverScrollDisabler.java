package com.alterel.ui.snapshot;

import android.view.View;
import android.widget.ScrollView;

/**
 * Setup shared by the app's scrolling text views.
 */
public class OverScrollDisabler {

    private OverScrollDisabler() {
    }

    /**
     * The scroll view marks its ends with a fading edge, so the platform's over-scroll glow is
     * turned off.
     */
    public static void setupScrollView(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
