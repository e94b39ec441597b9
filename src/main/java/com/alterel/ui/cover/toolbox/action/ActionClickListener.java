package com.alterel.ui.cover.toolbox.action;

import android.view.View;

/**
 * Click listener that BaseAction puts on its view; a click launches the action.
 */
class ActionClickListener implements View.OnClickListener {
    final BaseAction action;

    ActionClickListener(BaseAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.launch();
    }
}
