package com.alterel.service;

import com.alterel.cover.data.CoverManager;

/**
 * Runs on the dispatcher. The cover update and change broadcast are sent only when the package
 * really had a pending entry.
 */
class NotifyRemoveTask implements Runnable {
    final NotifyManager manager;
    final String pkg;

	NotifyRemoveTask(NotifyManager m, String pkgName) {
		manager = m;
        pkg = pkgName;
	}

	@Override
	public void run() {
        boolean update = false;
        synchronized(manager.pendingNotifies) {
            if (manager.pendingNotifies.containsKey(pkg)) {
                manager.pendingNotifies.remove(pkg);
                update = true;
            }
        }

        if (update) {
            CoverManager.getInstance().requestUpdate(true);
			NotifyManager.sendChangeBroadcast(manager.appContext, pkg);
		}
	}
}
