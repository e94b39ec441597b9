package com.alterel.ui.cover;

import com.alterel.ui.cover.gamebox.AbstractGameBoxView;

/**
 * Runs on BackgroundThread. Data loading and icon building stay off the UI thread.
 */
class PrepareBitmapRunnable implements Runnable {
    final CoverGameBoxListener owner;

    PrepareBitmapRunnable(CoverGameBoxListener outer) {
        owner = outer;
    }

    @Override
    public void run() {
        AbstractGameBoxView item = owner.gameBoxItem;
        item.reload();
        item.getIcon(true);
        // View updates must happen on the UI thread, so hand the result to mainHandler.
        owner.container.mainHandler.post(new RefreshIconRunnable(this, item));
    }
}
