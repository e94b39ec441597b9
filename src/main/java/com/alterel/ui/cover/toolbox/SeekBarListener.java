/*
 * Applies brightness while the user drags the seek bar, then saves and reports it when the drag
 * ends.
 */
package com.alterel.ui.cover.toolbox;

import android.widget.SeekBar;

/**
 * Seek bar listener for the brightness seek bar.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ToolboxPanel panel;

    SeekBarListener(ToolboxPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The saved and reported value is the raw bar progress, without the 26 offset.
        panel.brightnessItem.saveProgress(seekBar.getProgress());
        panel.onActionLaunched(4, 3, seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fromUser) {
            // The bar value is shifted by 26 before it is applied, so 0 applies 26 and 100 applies
            // 126; changes not made by the user are ignored.
            progress += 26;

            panel.toolboxManager.setBrightness((float)progress);
            panel.brightnessItem.applyBrightness(progress);
        }
    }
}
