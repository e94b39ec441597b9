/*
 * Binds one toolbox button to its AbstractToolboxController. A tap asks the controller for the
 * status after the current one and records it; when isActive accepts that status, it redraws the
 * icon and runs the optional callback. A long press, or a tap on a ToolboxManager button from API
 * 17, posts ControllerRunnable so that the controller's init runs.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alterel.functionactivity.report.UsageReport;

class ToolButtonHandler implements View.OnClickListener, View.OnLongClickListener {
	final ToolboxPanel manager;

	AbstractToolboxController controller;

	private ImageView button;
	private Runnable callback;

	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	public ToolButtonHandler(ToolboxPanel manager, View button, ImageButton imageButton, AbstractToolboxController controller) {
		this.manager = manager;
		// The listeners go on the button view passed in, while icon changes go to imageButton,
		// which is kept in the field.
		this.button = imageButton;
		this.controller = controller;
		// 4.2改用短按管理这些开关设置了
		if (controller instanceof ToolboxManager && Build.VERSION.SDK_INT >= 17) {
			button.setOnClickListener(new ToolButtonClickListener(this, manager));
		} else {
			button.setOnClickListener(this);
		}
		button.setOnLongClickListener(this);
	}

	public void showLongPressMenu(View button) {
		if (ToolButtonHandler.this.manager.host != null && controller.supportsLongPress()) {
			ToolButtonHandler.this.manager.host.post(new ControllerRunnable(ToolButtonHandler.this));
		}
	}

	private void recordUsage(int status) {
		int type = 0;
		// Status 1 maps to action 1 and anything else to 2, and ringer mode and screen timeout
		// override this with 3. A controller matching none of the types keeps type 0.
		int action = status == 1 ? 1 : 2;
		int value = status;
		if (controller instanceof WifiItem) {
			type = 0;
		} else if (controller instanceof MobileDataItem) {
			type = 1;
		} else if (controller instanceof ToolboxManager) {
			type = 3;
		} else if (controller instanceof RingerModeItem) {
			type = 2;
			action = 3;
		} else if (controller instanceof AutoBrightnessItem) {
			type = 4;
		} else if (controller instanceof RotationItem) {
			type = 12;
		} else if (controller instanceof ScreenTimeoutItem) {
			type = 13;
			// The value is divided by 1000, so 30000 becomes 30.
			value = status / 1000;
			action = 3;
		} else if (controller instanceof HapticsItem) {
			type = 11;
		}
		new UsageReport().setType(type).setAction(action).setValue(value).report();
	}

	public void refreshIcon() {
		int status = controller.getCurrentStatus();
		setIcon(controller.getBackgroundId(status));
		if (callback != null)
			callback.run();
	}

	public void setIcon(int bgResid) {
		this.button.setImageResource(bgResid);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press counts as handled only when a host exists and the controller supports long
		// presses, the same test showLongPressMenu makes before posting.
		boolean handled = manager.host != null && controller.supportsLongPress();
		showLongPressMenu(v);
		return handled;
	}

	@Override
	public void onClick(View v) {
		int nextStatus = controller.getNextBackgroundId(controller.getCurrentStatus());
		boolean hasAction = controller.isActive(nextStatus);
		// Location is handled separately: it reports usage code 5, tells the host a launch failed
		// when onLaunchFailed returns an intent, and calls init right away.
		if (LocationItem.class.isInstance(controller)) {
			ToolboxPanel.reportUsage(manager, 5, 0, 0);
			Intent intent = controller.onLaunchFailed();
			if (intent != null) {
				manager.host.notifyLaunchFailed(19);
			}
			controller.init();
		}
		recordUsage(nextStatus);
		// With statuses {0, 1} and a current status of 0, the next status is 1; the icon changes
		// only if isActive(1) is true, while usage is recorded either way.
		if (hasAction) {
			setIcon(controller.getBackgroundId(nextStatus));
			if (callback != null)
				callback.run();
		}
	}
}
