/*
 * Mirrors ViewPager scrolling on the tab strip and forwards every page event to the strip's
 * optional pageListener.
 */
package com.alterel.ui.widget;

import android.support.v4.view.ViewPager;

class TabStripPageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip tabStrip;

    TabStripPageListener(final PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }
    
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.currentPosition = position;
        tabStrip.positionOffset = positionOffset;

        // The scrolled fraction becomes pixels of the current tab. For example, 0.5 across a
        // 120-pixel tab scrolls 60 pixels past it.
        int offset = (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth());

        tabStrip.scrollToChild(position, offset);
        
        tabStrip.invalidate();
        
        if (tabStrip.pageListener != null) {
            tabStrip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, the strip snaps to the selected tab with no offset, dropping any
        // fraction left from the last drag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabStrip.scrollToChild(tabStrip.viewPager.getCurrentItem(), 0);
        }
        
        if (tabStrip.pageListener != null) {
            tabStrip.pageListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Selection changes are only forwarded, because the other two callbacks already handle the
     * strip's scroll.
     */
    public void onPageSelected(int position) {
        if (tabStrip.pageListener != null) {
            tabStrip.pageListener.onPageSelected(position);
        }
    }
}
