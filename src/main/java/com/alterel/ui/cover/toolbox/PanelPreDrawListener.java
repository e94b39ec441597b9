/*
 * One-shot pre-draw hook that places the toolbox view just below the container's height and starts
 * showing the panel. It then unregisters itself and clears the animating flag.
 */
package com.alterel.ui.cover.toolbox;

import android.view.ViewTreeObserver;

class PanelPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ToolboxPanel panel;
    
    PanelPreDrawListener(ToolboxPanel p) {
        panel = p;
    }
    @Override
    public boolean onPreDraw() {
        panel.toolboxView.setY(panel.container.getHeight());
        panel.showPanel();
        panel.toolboxView.getViewTreeObserver().removeOnPreDrawListener(this);
        panel.animating = false;
        return true;
    }
}
