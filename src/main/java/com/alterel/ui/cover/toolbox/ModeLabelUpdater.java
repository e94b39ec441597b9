/*
 * When run, sets a label's text from the ringer mode item's current status: 0 shows the mute text,
 * 1 the vibration text and 2 the ringtone text.
 */
package com.alterel.ui.cover.toolbox;

import android.widget.TextView;

import com.alterel.locker.R;

/**
 * Updates the sound mode label.
 */
class ModeLabelUpdater implements Runnable {
    final ToolboxPanel panel;
    final TextView label;

    ModeLabelUpdater(ToolboxPanel panel, TextView label) {
        this.panel = panel;
        this.label = label;
    }

    @Override
    public void run() {
        String txt = null;
        int curMode = panel.ringerModeItem.getCurrentStatus();

        if (curMode == 0) {
            txt = panel.context
                    .getString(R.string.toolbox_mute_txt);
        } else if (curMode == 1) {
            txt = panel.context
                    .getString(R.string.toolbox_vibration_txt);
        } else if (curMode == 2) {
            txt = panel.context
                    .getString(R.string.toolbox_ringtone_txt);
        }
        // Any other status leaves txt null, and that null is what the label receives.
        label.setText(txt);
    }
}
