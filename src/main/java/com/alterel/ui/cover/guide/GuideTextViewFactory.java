/*
 * Builds the text views a ViewSwitcher swaps between; each is full-width, wrap-content in height
 * and centered. Style 0 is 19 sp translucent white, style 1 is 22 sp opaque white, and any other
 * index keeps TextView's default size and color.
 */
package com.alterel.ui.cover.guide;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class GuideTextViewFactory implements ViewSwitcher.ViewFactory {
    final CoverGuideActivity activity;
    final int styleIndex;

    GuideTextViewFactory(CoverGuideActivity cg, int styleIndex) {
        this.activity = cg;
        this.styleIndex = styleIndex;
    }

    @Override
    public View makeView() {
        TextView result = new TextView(activity);
        if (this.styleIndex == 0) {
            result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            // Both styles use a shadow with a 2 px blur radius, offset 3 px right and 3 px down.
            result.setShadowLayer(2, 3, 3, 0x32000000);
            result.setTextColor(0x7BFFFFFF);
        } else if (this.styleIndex == 1) {
            result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            result.setShadowLayer(2, 3, 3, 0x32082C56);
            result.setTextColor(0xFFFFFFFF);
        }
        // ViewSwitcher is a FrameLayout, so its children take FrameLayout params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        result.setLayoutParams(params);
        result.setGravity(Gravity.CENTER);
        return result;
    }
}
