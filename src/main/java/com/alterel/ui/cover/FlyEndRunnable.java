/*
 * Run by animateCoverSelect after a game-box click while the cover is not opened. It stops any fly
 * animation left on the fly view, launches the entry, and then sends a click report and unlock
 * info with the slot's position.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.alterel.cover.data.NavigationEntry;
import com.alterel.functionactivity.report.ClickReport;

class FlyEndRunnable implements Runnable {
    final CoverGameBoxListener owner;
    final View flyView;
    final NavigationEntry data;

    FlyEndRunnable(CoverGameBoxListener coverGameBoxListener, View gameBoxItemView, NavigationEntry entry) {
        owner = coverGameBoxListener;
        flyView = gameBoxItemView;
        data = entry;
    }

    @Override
    public void run() {
        if (flyView.getAnimation() != null) {
            flyView.getAnimation().cancel();
        }

        owner.gameBoxItem.launch(data, owner.container.lastToolboxTime, null);

        ClickReport clickReport = new ClickReport();
        clickReport.setPosition(owner.position);
        clickReport.setSource(owner.container.clickSource);
        // Style 6 and unlock reason 6 are the same values ReportClickRunnable uses on the
        // opened-cover path.
        clickReport.setStyle(6);
        clickReport.setAppName(data.getTitle());
        clickReport.report();

        owner.container.reportUnlockInfo(6, owner.position);
    }
}
