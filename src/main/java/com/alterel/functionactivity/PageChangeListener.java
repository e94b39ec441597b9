package com.alterel.functionactivity;

import android.support.v4.view.ViewPager;

/**
 * Feedback pages: turning to another page hides the soft keyboard left open by the page before.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FeedBackActivity activity;

    PageChangeListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
