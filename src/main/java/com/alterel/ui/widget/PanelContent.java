package com.alterel.ui.widget;

import android.widget.RelativeLayout;

/**
 * A view that PublicPanel can show: it gives its own layout params and refreshes its content when
 * the panel asks.
 */
public interface PanelContent {
    RelativeLayout.LayoutParams createLayoutParams();

    void refreshContent();
}
