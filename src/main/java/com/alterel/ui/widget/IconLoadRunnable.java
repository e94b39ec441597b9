/*
 * Loads each package's app icon into a new bitmap list on the IconView while holding the view's
 * monitor. It then requests a redraw through postInvalidate, which works from any thread.
 */
package com.alterel.ui.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

class IconLoadRunnable implements Runnable {
    final IconView iconView;
    
    IconLoadRunnable(final IconView iconView) {
        this.iconView = iconView;
    }
    
    public void run() {
        synchronized (iconView) {
            // The new list is assigned before it is filled, so readers must also synchronize on
            // iconView to see complete contents.
            iconView.icons = new ArrayList<Bitmap>();
            for (Object pkg : iconView.packages) {
                Object icon = IconView.loadAppIcon(iconView.getContext(), (String) pkg);
                // Null icons and icons that are not BitmapDrawables are skipped, so icons can end
                // up with fewer entries than packages.
                BitmapDrawable drawable = icon instanceof BitmapDrawable ? (BitmapDrawable) icon : null;
                if (drawable != null)
                	iconView.icons.add(drawable.getBitmap());
            }
        }

        iconView.postInvalidate();
    }
}
