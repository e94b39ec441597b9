/*
 * Single-method callback that receives the clicked view.
 */
package com.alterel.ui.cover;

import android.view.View;

public interface ClickCallback {
    void onClick(View view);
}
