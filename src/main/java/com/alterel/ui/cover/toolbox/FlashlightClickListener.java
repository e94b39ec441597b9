/*
 * Forwards clicks on the flashlight icon to the owning FlashlightAction's launch, in place of the
 * listener that BaseAction's two-argument constructor would attach.
 */
package com.alterel.ui.cover.toolbox;

import android.view.View;

/**
 * Click listener for the flashlight button.
 */
class FlashlightClickListener implements View.OnClickListener {
    final ToolboxPanel panel;
    final FlashlightAction owner;

    FlashlightClickListener(FlashlightAction owner, ToolboxPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        owner.launch();
    }
}
