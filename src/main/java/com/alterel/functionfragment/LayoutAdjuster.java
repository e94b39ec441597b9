/*
 * Sizes the feedback screen's bottom area once, after the first layout pass, so that it fills the
 * height left below the content. Measured heights exist only after layout, so this runs as a
 * global layout listener that removes itself on its first call.
 */
package com.alterel.functionfragment;

import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;

class LayoutAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeedbackFragment fragment;
    final View rootView;
    final RelativeLayout contentLayout;
    final RelativeLayout bottomLayout;

    LayoutAdjuster(final FeedbackFragment fragment, View rootView,
            RelativeLayout contentLayout, RelativeLayout bottomLayout) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
    }
    @Override
    public void onGlobalLayout() {
        // Removing first keeps this to one run, because setting new layout params triggers another
        // layout pass.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        // Example: a 1920 px display, 1400 px of content, 50 dp at density 3 (150 px) and a 75 px
        // status bar leave 295 px.
        int bottomHeight = display.getHeight()
                - contentLayout.getHeight()
                - DisplayUtils.dpToPx(fragment.getActivity(), 50.0F)
                - getStatusBarHeight();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, bottomHeight);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.text_other_feedback);
        bottomLayout.setLayoutParams(layoutParams);

    }
    private int getStatusBarHeight(){
        Rect frame = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top edge of the window's visible display frame is used as the status bar height.
        return frame.top;
    }
}
