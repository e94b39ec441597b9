/*
 * Launches the tapped icon's app and reports the click. Outside dragMode it launches the icon's
 * app model; in dragMode it launches by iconPath. It then sends a ClickReport and unlock info with
 * type 9 when dismissScheduled is set and 1 otherwise, and clears dismissScheduled so later runs
 * report 1 unless it is set again.
 */
package com.alterel.ui.cover;

import com.alterel.functionactivity.report.ClickReport;

class IconClickReportTask implements Runnable {

    final CoverViewContainer.AppIcon icon;

    IconClickReportTask(CoverViewContainer.AppIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        if (icon.container.guideController != null) {
            icon.container.guideController.disableDragHint();
        }
        if (!icon.container.dragMode) {
            CoverLauncher.launchCoverApp(
                    icon.container.ipcBinder,
                    icon.appModel,
                    icon.container.getContext(),
                    icon.container.lastToolboxTime,
                    false);
        } else {
            CoverLauncher.launchPackage(
                    icon.container.ipcBinder,
                    icon.iconPath,
                    icon.container.getContext(),
                    icon.container.lastToolboxTime,
                    false);
        }

        ClickReport clickReport = new ClickReport();
        clickReport.setClickType(icon.dismissScheduled ? 9 : 1);
        // The group receives the raw page, which may be negative; only the index below clamps it.
        clickReport.setGroup(icon.container.currentPage);
        clickReport.setSlot(icon.index);
        int currentPage = icon.container.currentPage < 0 ? 0 : icon.container.currentPage;
        // Pages hold six slots and the index is 1-based, with a negative page counted as page 0.
        // Example: slot 2 on page 1 gives 3 + 6 = 9.
        int realIndex = (icon.index + 1) + currentPage * 6;
        clickReport.setIndex(realIndex);
        clickReport.setPackageName(icon.packageName);
        clickReport.report();
        if (!icon.dismissScheduled) {
            icon.container.reportUnlockInfo(realIndex, 1);
        } else {
            icon.container.reportUnlockInfo(realIndex, 9);
        }
        icon.dismissScheduled = false;
    }
}
