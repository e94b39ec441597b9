/*
 * Repeating task that collapses the status bar panels through the owner's StatusBarManager and
 * then reposts itself on the background handler every 100 ms.
 */
package com.alterel.ui.cover;

import android.os.Build;

import com.alterel.watcher.BackgroundThread;

class CollapsePanelsRunnable implements Runnable {
    final StatusBarExpander owner;

    CollapsePanelsRunnable(StatusBarExpander statusBarExpander) {
        owner = statusBarExpander;
    }

    @Override
    public void run() {
        // A null manager skips the collapse but keeps the loop going.
        try {
            if (owner.statusBarManager != null)
                if (Build.VERSION.SDK_INT >= 17)
                    owner.statusBarManager.collapsePanels();
                else
                    owner.statusBarManager.collapsePanels();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reposted even after an exception, so the loop ends only when the owner removes it.
        BackgroundThread.getHandler().postDelayed(this, 100L);
    }
}
