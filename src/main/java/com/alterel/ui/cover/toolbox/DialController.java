/*
 * Toolbox entry that opens the phone dialer with no number filled in. launch reports usage code
 * 16, tells the host about the launch with code 19 when launchIntent is set, and then leaves the
 * actual start to BaseAction.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alterel.ui.cover.toolbox.action.BaseAction;

class DialController extends BaseAction {
	final ToolboxPanel manager;

	public DialController(ToolboxPanel manager, Context context, View button) {
		super(context, button);
		this.manager = manager;
	}

	@Override
	public void onLaunchFailed() {
	}

	@Override
	public void launch() {
		ToolboxPanel.reportUsage(manager, 16, 0, 0);
		if (launchIntent != null) {
			manager.host.notifyLaunched(19);
		}
		super.launch();
	}

	@Override
	public Intent createIntent() {
		Uri dialUri = Uri.parse("tel:");
		Intent intent = new Intent(Intent.ACTION_DIAL, dialUri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
