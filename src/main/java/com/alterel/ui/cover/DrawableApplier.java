/*
 * Callback that takes a drawable to apply, together with a Runnable.
 */
package com.alterel.ui.cover;

import android.graphics.drawable.Drawable;

public interface DrawableApplier {
    void applyDrawable(Drawable drawable, Runnable runnable);
}
