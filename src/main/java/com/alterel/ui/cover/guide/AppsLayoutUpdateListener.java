/*
 * Drives one view's height from an integer value animator and, on every frame, re-places the apps
 * group and rescales the unlock text from the phone layout's current scale and position. This
 * keeps the mock phone's contents in step while the height changes.
 */
package com.alterel.ui.cover.guide;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class AppsLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CoverGuideActivity activity;
    final View view;
    final ViewGroup group;

    AppsLayoutUpdateListener(CoverGuideActivity activity, View view, ViewGroup group) {
        this.activity = activity;
        this.view = view;
        this.group = group;
    }
    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast fails.
        Integer value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height is written back only when it changes, which avoids a layout request on frames
        // where it does not.
        if (layoutParams.height != value) {
            layoutParams.height = value;
            view.setLayoutParams(layoutParams);
        }

        float scale = activity.phoneLayout.getScale();
        GuidePhoneLayout.setAppsLayout(group, scale, (int) activity.phoneLayout.getPhoneX(),
                (int) activity.phoneLayout.getPhoneY());
        activity.unlockTextView.setScale(scale);
    }
}
