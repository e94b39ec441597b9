package com.alterel.ui.cover.toolbox;

class ControllerRunnable implements Runnable {
	final ToolButtonHandler handler;

	ControllerRunnable(ToolButtonHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Posted by showLongPressMenu, so init runs after the current click handling returns.
		// The cover steps aside (reason 19, toolbox), as for the location item, so the settings
		// screen that init opens is not left under it.
		handler.manager.host.requestDismiss(19);
		handler.controller.init();
	}
}
