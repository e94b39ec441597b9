/*
 * Sizes the update description's scroll view to its content after each global layout, capped so
 * long text scrolls instead of growing the dialog.
 */
package com.ixvatra.security.update;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.alterel.util.DisplayUtil;

class ScrollHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UpdateDialogHelper helper;

    final ScrollView scrollView;

    ScrollHeightListener(UpdateDialogHelper updatedialoghelper, ScrollView scrollview)
    {
        super();
        helper = updatedialoghelper;
        scrollView = scrollview;
    }

    @Override
    public void onGlobalLayout()
    {
        View child = scrollView.getChildAt(0);
        if(child != null){
            int height = child.getHeight();
            // 高度最多为屏幕高度的60%减去140
            int maxHeight = (int) (DisplayUtil.getScreenHeight() * 0.6f - DisplayUtil.fixedToPixels(140F));
            if(height > maxHeight)
                height = maxHeight;
            // Setting the same height again would request another layout, and so another call
            // here, on every frame.
            if (scrollView.getLayoutParams() != null && scrollView.getLayoutParams().height != height)
                DisplayUtil.updateSize(scrollView, -3, height);
        }
    }
}
