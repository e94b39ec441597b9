package com.alterel.commonactivity;

import android.os.Build;
import android.view.View;

/**
 * View helpers shared by the app's custom views.
 */
public class CommonActivityUtils {

    private CommonActivityUtils() {
    }

    /**
     * Hardware-accelerated drawing could not clip to a path or draw some shapes before Android
     * 4.3, so on those versions the view draws in a software layer.
     */
    public static void applyTo(View view) {
        if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                && view.isHardwareAccelerated()) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Called from a custom view's onAttachedToWindow, when its acceleration is known.
     */
    public static void onViewAttached(View view) {
        applyTo(view);
    }

    /**
     * The view and all its ancestors are visible and it is in a window.
     */
    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getWindowToken() != null;
    }
}
