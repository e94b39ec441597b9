/*
 * Turns the faded-out unlock text into the start button. It sets new text, a button background, 40
 * dp side padding and no compound drawables, then leaves the view invisible.
 */
package com.alterel.ui.cover.guide;

import android.view.View;
import android.view.animation.Animation;

import com.alterel.locker.R;
import com.alterel.launcher.DisplayUtils;

// 透明度
class CoverGuideFadeListener implements Animation.AnimationListener {
    final CoverGuideAnimationListener parentListener;

    CoverGuideFadeListener(CoverGuideAnimationListener listener) {
        parentListener = listener;
    }
    @Override public void onAnimationStart(Animation animation) {}
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationEnd(Animation animation) {
        parentListener.activity.unlockTextView.setText(parentListener.activity.getResources().getString(R.string.guide_start_locker_txt));
        parentListener.activity.unlockTextView.setBackgroundResource(R.drawable.guide_start_btn_selector);
        // DisplayUtils converts 40 dp to pixels for the device density, and the same value is used
        // for both sides.
        final int paddingLeft = DisplayUtils.dip2px(parentListener.activity, 40f);
        final int paddingRight = paddingLeft;
        parentListener.activity.unlockTextView.setPadding(paddingLeft, 0, paddingRight, 0);
        parentListener.activity.unlockTextView.setCompoundDrawables(null, null, null, null);
        // The AlphaAnimation has no fillAfter, so once it ends the view draws at full opacity
        // again. Hiding it here stops the restyled button from flashing into view.
        parentListener.activity.unlockTextView.setVisibility(View.INVISIBLE);
    }
}
