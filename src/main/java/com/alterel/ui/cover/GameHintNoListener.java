/*
 * Dialog click handler that stores false for the gamebox disable-keyguard preference and then
 * finishes the hint activity; the pressed button index is not checked.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;

import com.alterel.settings2.PrefsManager;

class GameHintNoListener implements android.content.DialogInterface.OnClickListener {
    final CoverScreenGameHintActivity activity;

    GameHintNoListener(CoverScreenGameHintActivity coverscreengamehintactivity) {
        activity = coverscreengamehintactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        PrefsManager prefsmanager = PrefsManager.getInstance(activity.getApplicationContext());
        prefsmanager.setLockerGameboxDisableKeyguard(false);
        activity.finish();
    }
}
