/*
 * Positions the suggestion text on the first pre-draw pass after it was found unsized.
 * showSuggestionHint registers it when the text view's width is still 0, so the real position is
 * applied once layout has run.
 */
package com.alterel.ui.cover;

import android.view.ViewTreeObserver;

import com.alterel.ui.cover.CoverViewContainer.AppIcon;

class SuggestionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CoverGuideController guide;
    final AppIcon icon;

    SuggestionPreDrawListener(CoverGuideController guide,
                              AppIcon icon) {
        this.guide = guide;
        this.icon = icon;
    }

    public boolean onPreDraw() {
    	// Removed on the first call, so each listener positions the text only once.
    	guide.suggestionText.getViewTreeObserver().removeOnPreDrawListener(this);
    	this.guide.positionSuggestionHint(icon);
        // Returning true lets the current frame draw.
        return true;
    }
}
