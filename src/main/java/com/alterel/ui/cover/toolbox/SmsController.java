/*
 * Toolbox entry that opens the messaging app. launch reports usage code 15, notifies the host with
 * code 19 when launchIntent is set, and then defers the start to BaseAction.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alterel.ui.cover.toolbox.action.BaseAction;

class SmsController extends BaseAction {
	final ToolboxPanel manager;

	public SmsController(ToolboxPanel manager, Context context, View button) {
		super(context, button);
		this.manager = manager;
	}

	@Override
	public void onLaunchFailed() {
	}

	@Override
	public void launch() {
		ToolboxPanel.reportUsage(manager, 15, 0, 0);
		if (launchIntent != null) {
			manager.host.notifyLaunched(19);
		}
		super.launch();
	}

	@Override
	public Intent createIntent() {
		Uri smsUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_MAIN, smsUri);
		// Matching relies on the MAIN action together with this MIME type.
		intent.setType("vnd.android-dir/mms-sms");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
