/*
 * Holds one icon view with its location in the window and in its container, plus a ready flag.
 */
package com.alterel.ui.cover;

import android.view.View;

public class IconPosition {
    public View view;
    public int[] windowLocation = new int[2];
    public int[] containerLocation = new int[2];
    public boolean ready = false;

    @Override
    public String toString() {
        return view.toString() + containerLocation[0] + containerLocation[1];
    }
}
