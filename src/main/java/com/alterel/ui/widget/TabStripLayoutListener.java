/*
 * One-shot layout hook: after the strip's first layout it sets currentPosition to the pager's
 * current page and scrolls that tab into place.
 */
package com.alterel.ui.widget;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PagerSlidingTabStrip tabStrip;

    TabStripLayoutListener(final PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi" })
    @Override
    public void onGlobalLayout() {
        // Removing itself keeps later layout passes from snapping the strip back to the current
        // tab.
        tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        tabStrip.currentPosition = tabStrip.viewPager.getCurrentItem();
        tabStrip.scrollToChild(tabStrip.currentPosition, 0);
    }
}
