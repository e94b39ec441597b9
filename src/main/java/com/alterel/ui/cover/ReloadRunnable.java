/*
 * Reloads the slot's game-box view once animateCoverSelect runs it on behalf of onReload.
 */
package com.alterel.ui.cover;

class ReloadRunnable implements Runnable {
    final CoverGameBoxListener owner;

    ReloadRunnable(CoverGameBoxListener outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.gameBoxItem.reload();
    }
}
