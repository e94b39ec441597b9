/*
 * Short-click handler for ToolboxManager buttons: a tap goes through showLongPressMenu, which may
 * post the controller's init, and then reports usage code 3 in every case.
 */
package com.alterel.ui.cover.toolbox;

import android.view.View;

class ToolButtonClickListener implements View.OnClickListener {
	final ToolButtonHandler handler;
	final ToolboxPanel manager;

	ToolButtonClickListener(ToolButtonHandler handler, ToolboxPanel manager) {
		this.handler = handler;
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		handler.showLongPressMenu(v);
		ToolboxPanel.reportUsage(handler.manager, 3, 0, 0);
	}
}
