/*
 * Converts between dip, sp and pixels and adjusts view sizes, margins and placement, using display
 * metrics read once from the application's resources. Every conversion goes through convert with a
 * unit code. The layout helpers share -3 as a marker meaning "keep this value". The screen getters
 * combine the metrics with window and status-bar measurements.
 */
package com.alterel.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvatra.security.MoSecurityApplication;

public class DisplayUtil {
    public static final int DPI_HIGH = 240;
    public static final int DPI_LOW = 120;
    public static final int DPI_MEDIUM = 160;
    public static final int DPI_XHIGH = 320;
    /**
     * 1 and 2 equal TypedValue.COMPLEX_UNIT_DIP and COMPLEX_UNIT_SP, so convert can pass them
     * straight to applyDimension; 6 and 7 are local codes for the reverse direction.
     */
    private static final int UNIT_DIP = 1;
    private static final int UNIT_SP = 2;
    private static final int UNIT_PX_TO_DIP = 6;
    private static final int UNIT_PX_TO_SP = 7;
    /**
     * Read once when the class loads; every conversion and screen getter here uses this object.
     */
    private static DisplayMetrics displayMetrics = MoSecurityApplication.getInstance().getResources().getDisplayMetrics();

    /**
     * Unknown unit codes give 0. Example with density 2.0: 10 dip gives 20.0 px, and 25 px back to
     * dip gives 12.5.
     */
    private static float convert(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case UNIT_DIP:
            case UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);
            case UNIT_PX_TO_DIP:
                return value / metrics.density;
            case UNIT_PX_TO_SP:
                return value / metrics.scaledDensity;
            default:
                return 0.0f;
        }
    }

    /**
     * The cast truncates toward zero, so 12.5 becomes 12.
     */
    public static int fixedToPixels(float dip) {
        return (int) convert(UNIT_DIP, dip, displayMetrics);
    }

    public static int spToPixels(float sp) {
        return (int) convert(UNIT_SP, sp, displayMetrics);
    }

    public static int pixelsToDip(float pixels) {
        return (int) convert(UNIT_PX_TO_DIP, pixels, displayMetrics);
    }

    public static int pixelsToSp(float pixels) {
        return (int) convert(UNIT_PX_TO_SP, pixels, displayMetrics);
    }

    // A value of -3 leaves the corresponding dimension unchanged
    public static void setSize(View view, int width, int height) {
        // -2 is WRAP_CONTENT, so an omitted dimension wraps its content. Existing params,
        // including margins and parent-specific rules, are replaced by plain ViewGroup params.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        if (width != -3) {
            layoutParams.width = width;
        }
        if (height != -3) {
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Unlike setSize, this keeps the view's current params object and its other fields; a view
     * with no params is left untouched.
     */
    public static void updateSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (width != -3) {
                layoutParams.width = width;
            }
            if (height != -3) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only RelativeLayout, LinearLayout and FrameLayout params are changed; any other params type,
     * or null params, leaves the view as it is.
     */
    public static void setMargins(View container, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                applyMargins(container, (RelativeLayout.LayoutParams) layoutParams, left, top, right, bottom);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                applyMargins(container, (LinearLayout.LayoutParams) layoutParams, left, top, right, bottom);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                applyMargins(container, (FrameLayout.LayoutParams) layoutParams, left, top, right, bottom);
            }
        }
    }

    /**
     * Each side passed as -3 keeps its current margin; setLayoutParams is called again so the
     * change is laid out.
     */
    private static void applyMargins(View container, ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom) {
        if (left != -3) {
            params.leftMargin = left;
        }
        if (top != -3) {
            params.topMargin = top;
        }
        if (right != -3) {
            params.rightMargin = right;
        }
        if (bottom != -3) {
            params.bottomMargin = bottom;
        }
        container.setLayoutParams(params);
    }

    /**
     * Acts only when the view has no params yet, and here -3 becomes -1 (MATCH_PARENT) instead of
     * keeping a value. Existing params of another type make the cast throw ClassCastException.
     */
    public static void setListItemSize(View view, int width, int height) {
        if (((AbsListView.LayoutParams) view.getLayoutParams()) == null) {
            if (width == -3) {
                width = -1;
            }
            if (height == -3) {
                height = -1;
            }
            view.setLayoutParams(new AbsListView.LayoutParams(width, height));
        }
    }

    /**
     * Both views must have RelativeLayout params, and view needs an id, since toView is placed
     * RIGHT_OF view.getId(). toView drops its ALIGN_PARENT_LEFT rule and left margin, so only the
     * new rule positions it.
     */
    public static void alignViews(View view, int left, View toView, int rightOfView, int right) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = left;
        params.rightMargin = right;
        params.addRule(RelativeLayout.RIGHT_OF, -1);
        view.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) toView.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, view.getId());
        params.rightMargin = rightOfView;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.leftMargin = 0;
        toView.setLayoutParams(params);
    }

    /**
     * Only exactly 120 or 160 dpi counts as low; any other density, including values in between,
     * does not.
     */
    public static boolean isLowDensity() {
        float dpi = (float) displayMetrics.densityDpi;
        if (dpi == 120.0f || dpi == 160.0f) {
            return true;
        }
        return false;
    }

    /**
     * Top edge, in pixels, of the window's visible display frame.
     */
    public static int getTopInset(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Reads the status_bar_height resource id from the internal R$dimen class by reflection. Any
     * failure is printed and 0 is returned, in which case getVisibleHeight equals the full screen
     * height.
     */
    public static int getStatusBarHeight() {
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            sbar = MoSecurityApplication.getInstance().getResources().getDimensionPixelSize(Integer.parseInt(c.getField("status_bar_height").get(obj).toString()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    /**
     * Subtracts the visible frame's top from the height read at class load.
     */
    public static int getContentHeight(Activity activity) {
        return displayMetrics.heightPixels - getTopInset(activity);
    }

    public static int getVisibleHeight() {
        return displayMetrics.heightPixels - getStatusBarHeight();
    }

    public static void showScreenInfo() {
        Toast.makeText(MoSecurityApplication.getInstance(), String.format("%s * %s, densityDpi = %s, density = %s, scaledDensity = %s", new Object[]{Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels), Integer.valueOf(displayMetrics.densityDpi), Float.valueOf(displayMetrics.density), Float.valueOf(displayMetrics.scaledDensity)}), Toast.LENGTH_LONG).show();
    }
}
