/*
 * Listens for headset plug broadcasts for a MusicController. Whenever the intent carries a state
 * extra, it logs plug-out (0) or plug-in (1), re-reads the playing state for those two values, and
 * redraws the play button.
 */
package com.alterel.ui.cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.LogUtils;

public class HeadSetReceiver extends BroadcastReceiver {
    final MusicController controller;

    public HeadSetReceiver(MusicController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            if (intent.hasExtra("state")) {
                // State values other than 0 and 1 skip the refresh but still reach
                // updatePlayButton.
                if (intent.getIntExtra("state", 0) == 0) {
                    LogUtils.logInfo(MusicController.TAG, "keyCode:耳机拔出状态");
                    controller.refreshPlayingState();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    LogUtils.logInfo(MusicController.TAG, "keyCode:耳机插入状态");
                    controller.refreshPlayingState();
                }
                controller.updatePlayButton();
            }
        }
    }
}
