/*
 * Removes one app from the cover when clicked. It tells the sync service through updateCustomApp,
 * drops the model from container.appModels, animates its icon away, clears busy state and sends a
 * report. When the removed app is the site navigation entry, it also turns off the site box
 * preference. resetDragState runs in finally, so the drag state is reset whether or not a step
 * threw.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.functionactivity.report.FilterateAppReport;
import com.alterel.settings2.PrefsManager;
import com.alterel.synipc.SyncIpcManager;

class AppRemoveClickListener implements View.OnClickListener {
    final CoverViewContainer container;
    final CoverAppModel model;

    AppRemoveClickListener(CoverViewContainer container, CoverAppModel model) {
        this.container = container;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // If the service call throws, the remaining steps are skipped: the model stays in
        // appModels and nothing is animated or reported.
        try {
            SyncIpcManager.getInstance().getService().updateCustomApp(
                    model.getPackageName(), true, true, true);
            container.appModels.remove(model);
            container.hideAppWithAnimation(model, 0.2f);
            container.setBusy(false);

            FilterateAppReport report = new FilterateAppReport();
            report.setAppId(model.getPackageName()).setTapSrc(0).report();
            if (CoverAppModel.SITE_NAVIGATION_PACKAGE.equals(model.getPackageName())) {
                PrefsManager.getInstance(container.context).setLockerEnableSiteBox(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            container.resetDragState();
        }
    }
}
