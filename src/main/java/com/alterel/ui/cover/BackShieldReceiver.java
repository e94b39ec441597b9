/*
 * Handles the back-shield broadcast for a CoverActivity: it finishes the activity first when
 * shouldFinish is set, then always asks it to draw the back shield.
 */
package com.alterel.ui.cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BackShieldReceiver extends BroadcastReceiver {
	final CoverActivity activity;

	BackShieldReceiver(CoverActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context p1, Intent p2) {
		if ("action_cm_locker_back_shield_draw".equals(p2.getAction())) {
			if (activity.shouldFinish) {
				activity.finish();
			}
			activity.drawBackShield();
		}
	}
}
