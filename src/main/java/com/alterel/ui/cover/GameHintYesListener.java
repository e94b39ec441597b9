/*
 * Dialog click handler that stores true for the gamebox disable-keyguard preference and then
 * finishes the hint activity, whatever button index arrives; its counterpart stores false.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;

import com.alterel.settings2.PrefsManager;

class GameHintYesListener implements android.content.DialogInterface.OnClickListener {
    final CoverScreenGameHintActivity activity;

    GameHintYesListener(CoverScreenGameHintActivity coverscreengamehintactivity) {
        activity = coverscreengamehintactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsManager prefsmanager = PrefsManager.getInstance(activity.getApplicationContext());
        prefsmanager.setLockerGameboxDisableKeyguard(true);
        activity.finish();
    }
}
