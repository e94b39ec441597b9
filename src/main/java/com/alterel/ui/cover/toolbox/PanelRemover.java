/*
 * Deferred task that hides the toolbox view and detaches it from the container if it is still
 * attached. It clears the panel's removing flag in every case.
 */
package com.alterel.ui.cover.toolbox;

import android.view.View;

class PanelRemover implements Runnable {
    final ToolboxPanel panel;
    
    PanelRemover(ToolboxPanel p) {
        panel = p;
    }
    
    @Override
    public void run() {
        if(panel.toolboxView != null && panel.toolboxView.getParent() != null) {
            panel.toolboxView.setVisibility(View.INVISIBLE);
            panel.container.removeView(panel.toolboxView);
            System.gc();
        }
        panel.removing = false;
    }
}
