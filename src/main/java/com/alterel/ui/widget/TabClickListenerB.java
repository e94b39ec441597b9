/*
 * On click, moves the tab strip's ViewPager to the page index given at construction, the same as
 * TabClickListenerA.
 */
package com.alterel.ui.widget;

import android.view.View;

class TabClickListenerB implements View.OnClickListener {
    final PagerSlidingTabStrip tabStrip;
    final int position;
    
    TabClickListenerB(final PagerSlidingTabStrip tabStrip, final int position) {
        this.tabStrip = tabStrip;
        this.position = position;
    }
    
    public void onClick(View v) {
        tabStrip.viewPager.setCurrentItem(position);
    }
}
