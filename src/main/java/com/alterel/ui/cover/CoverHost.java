/*
 * Contract for a container that adds and removes views, takes an offset and an enabled flag, and
 * reports whether it is open.
 */
package com.alterel.ui.cover;

import android.view.View;

public interface CoverHost {
    void attachView(View view);

    void attachViewAt(View view, int position);

    void detachView(View view);

    void setOffset(float offset);

    void setEnabled(boolean enabled);

    boolean isOpened();
}
