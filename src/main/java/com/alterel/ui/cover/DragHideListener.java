/*
 * Ends a drag guide once its shimmer finishes. showDragGuide creates it with the icon that owned
 * the guide at that moment. If focusedIcon has changed since, a newer hint owns the shared text
 * view and this callback does nothing. Otherwise it starts a 350 ms fade when the text is visible,
 * sets it GONE and stops the shimmer.
 */
package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alterel.ui.cover.CoverViewContainer.AppIcon;
import com.alterel.ui.widget.ShimmerListener;

class DragHideListener implements ShimmerListener {
    final CoverGuideController guide;
    final AppIcon icon;

    DragHideListener(CoverGuideController guide, AppIcon icon) {
        this.guide = guide;
        this.icon = icon;
    }

    public void onShimmerStart(View v) {
    }

    public void onShimmerEnd(View v) {
        // Reference comparison: only the exact icon captured at start counts as current.
        if (this.icon != this.guide.focusedIcon) {
            return;
        }
        if (this.guide.suggestionText.getVisibility() == View.VISIBLE) {
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
            alpha.setDuration(350L);
            this.guide.suggestionText.startAnimation(alpha);
        }
        this.guide.suggestionText.setVisibility(View.GONE);
        this.guide.suggestionText.stopAnimation();
    }
}
