package com.alterel.ui.cover.toolbox;

class ControllerRunnable implements Runnable {
	final ToolButtonHandler handler;

	ControllerRunnable(ToolButtonHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Posted by showLongPressMenu, so init runs after the current click handling returns.
		handler.controller.init();
	}
}
