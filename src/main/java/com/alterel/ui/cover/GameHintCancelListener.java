/*
 * Finishes the game hint activity when its dialog is cancelled, for example by back or an outside
 * touch, without changing any preference.
 */
package com.alterel.ui.cover;

import android.content.DialogInterface;

class GameHintCancelListener implements android.content.DialogInterface.OnCancelListener {
    final CoverScreenGameHintActivity activity;

    GameHintCancelListener(CoverScreenGameHintActivity coverscreengamehintactivity) {
        activity = coverscreengamehintactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}
