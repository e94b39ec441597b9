/*
 * One-shot pre-draw listener that places container.dragEditView beside an icon once the icon has
 * been laid out. It reads the icon's window offset, then adds the edit view to coverLayout just
 * right of the icon, centred vertically on it, expands it and sets customTipDisplay.
 */
package com.alterel.ui.cover;

import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alterel.locker.R;
import com.alterel.util.DisplayUtil;

class BubblePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CoverViewContainer container;
    final CoverViewContainer.AppIcon icon;

    BubblePreDrawListener(CoverViewContainer container, CoverViewContainer.AppIcon icon) {
        this.container = container;
        this.icon = icon;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run only on the first pre-draw after registration.
        icon.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        Pair<Float, Float> crop = icon.getWindowOffset();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DisplayUtil.fixedToPixels(206.0f),
                container.context.getResources().getDimensionPixelSize(
                        R.dimen.app_item_height));
        // If dragEditView already has a parent, nothing is added, moved or expanded.
        if (container.dragEditView.getParent() == null) {
            container.dragEditView.setVisibility(View.INVISIBLE);
            container.coverLayout.addView(container.dragEditView, lp);
            container.dragEditView.setX(crop.first + icon.itemView.getWidth());
            // Measuring with UNSPECIFIED specs gives the view's own height before layout, which
            // the centring needs; for example, icon height 120 and measured height 80 give a Y of
            // crop.second + 20.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            container.dragEditView.measure(widthSpec, heightSpec);
            int height = container.dragEditView.getMeasuredHeight();
            container.dragEditView.setY(crop.second
                    + (icon.itemView.getHeight() - height) / 2);
            container.expandableManager.expand(container.dragEditView);
            container.customTipDisplay = true;
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
