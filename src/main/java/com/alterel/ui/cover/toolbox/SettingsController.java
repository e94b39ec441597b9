/*
 * Toolbox entry that opens the system Settings screen. launch reports usage code 10, notifies the
 * host with code 19 when launchIntent is set, and then lets BaseAction start it.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alterel.ui.cover.toolbox.action.BaseAction;

class SettingsController extends BaseAction {
	final ToolboxPanel manager;

	@Override
	public void launch() {
		ToolboxPanel.reportUsage(manager, 10, 0, 0);
		if (launchIntent != null) {
			manager.host.notifyLaunched(19);
		}
		super.launch();
	}

	public SettingsController(ToolboxPanel manager, Context context, View button) {
		super(context, button);
		this.manager = manager;
	}

	@Override
	public void onLaunchFailed() {
	}

	@Override
	public Intent createIntent() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
