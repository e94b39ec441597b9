/*
 * Runnable that loads the remote service's app list, if the manager holds the service proxy, and
 * turns each AppInfo into a CoverAppModel stored through manager.putModel. It then unbinds the
 * manager's service connection.
 */
package com.alterel.cover.data;

import android.content.Intent;

import com.alterel.model.AppInfo;

import java.util.List;

class CoverAppLoadTask implements Runnable {

    final CoverManager manager;

    CoverAppLoadTask(CoverManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // cmService is assigned in CoverServiceConnection.onServiceConnected; while it is null
        // nothing is loaded, but the unbind below still runs.
        if (manager.cmService != null) {
            List<AppInfo> appList = null;
            try {
                // Any exception from the remote call is swallowed, which leaves appList null so
                // the loop is skipped.
                appList = manager.cmService.getAppList();
            } catch (Exception e) {
            }
            if (appList != null) {
                for (AppInfo appInfo : appList) {
                    CoverAppModel model = new CoverAppModel();
                    model.setPackageName(appInfo.getPackageName());
                    model.setUsageCount(appInfo.getUsageCount());
                    // Every model built here gets the same weight of 100000, so
                    // CoverAppRankComparator ranks all of them as equal.
                    model.setWeight(100000);
                    model.setType(CoverAppModel.TYPE_CM_RECENT);
                    Intent intent = appInfo.getIntent();
                    model.setIntent(intent);
                    manager.putModel(model);
                }
            }
        }

        // Runs on every path, so each run of this task ends the binding whether or not loading
        // succeeded.
        manager.context.unbindService(manager.serviceConnection);
    }
}
