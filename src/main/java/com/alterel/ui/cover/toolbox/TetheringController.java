/*
 * Toolbox entry that opens the tethering settings page. launch reports usage code 14 and notifies
 * the host with code 19 when launchIntent is set, before BaseAction starts it.
 */
package com.alterel.ui.cover.toolbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alterel.ui.cover.toolbox.action.BaseAction;

class TetheringController extends BaseAction {
	final ToolboxPanel manager;

	public TetheringController(ToolboxPanel manager, Context context, View button) {
		super(context, button);
		this.manager = manager;
	}

	@Override
	public void onLaunchFailed() {
	}

	@Override
	public void launch() {
		ToolboxPanel.reportUsage(manager, 14, 0, 0);
		if (launchIntent != null) {
			manager.host.notifyLaunched(19);
		}
		super.launch();
	}

	@Override
	public Intent createIntent() {
		Intent t = new Intent();
		t.setAction(Intent.ACTION_MAIN);
		// The screen is named by explicit component, so the intent resolves only where the
		// settings package has that class.
		ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
		t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		t.setComponent(cn);
		return t;
	}
}
