/*
 * An ImageView whose drawing depends on its tag. With no tag, or with a String tag equal to one of
 * the eight names below, the image is drawn as ImageView draws it. Any other String tag leaves
 * onDraw without drawing anything.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CrashImageView extends ImageView {
    private final boolean debug = false;
    /**
     * Tags are matched exactly with equals, so case matters.
     */
    private final String TAG_FLOAT_DRAG = "float_drag";
    private final String TAG_INTRO_ICON = "float_intro_app_icon";
    private final String TAG_ACTIVE_LIGHT = "saoba_active_light";
    private final String TAG_RAINBOW = "rainbow";
    private final String TAG_MAGIC = "magic_saoba";
    private final String TAG_FOG1 = "fog_frag1";
    private final String TAG_FOG2 = "fog_frag2";
    private final String TAG_FOG3 = "fog_frag3";

    public CrashImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CrashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrashImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The tag is cast to String for each comparison, so a non-null tag must be a String.
        Object tag = getTag();
        if (tag == null) {
            super.onDraw(canvas);
        } else if (((String) tag).equals(TAG_FLOAT_DRAG)) {
            drawDefault(canvas);
        } else if (((String) tag).equals(TAG_INTRO_ICON)) {
            drawDefault(canvas);
        } else if (((String) tag).equals(TAG_ACTIVE_LIGHT)) {
            drawDefault(canvas);
        } else if (((String) tag).equals(TAG_RAINBOW)) {
            drawDefault(canvas);
        } else if (((String) tag).equals(TAG_MAGIC)) {
            drawDefault(canvas);
        } else if (((String) tag).equals(TAG_FOG1)) {
            drawDefault(canvas);
        } else if (((String) tag).equals(TAG_FOG2)) {
            drawDefault(canvas);
        } else if (((String) tag).equals(TAG_FOG3)) {
            drawDefault(canvas);
        }
    }

    /**
     * Calls ImageView's onDraw directly; all eight tags share this path.
     */
    private void drawDefault(Canvas canvas) {
        super.onDraw(canvas);
    }


}
