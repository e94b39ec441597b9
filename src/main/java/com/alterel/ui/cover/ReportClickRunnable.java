/*
 * Sends the click report and unlock info for a launch from an opened cover. It reads the position,
 * source and title through the PostFlyRunnable that created it.
 */
package com.alterel.ui.cover;

import com.alterel.functionactivity.report.ClickReport;

class ReportClickRunnable implements Runnable {
    final PostFlyRunnable owner;

    ReportClickRunnable(PostFlyRunnable postFlyRunnable) {
        owner = postFlyRunnable;
    }

    @Override
    public void run() {
        ClickReport clickReport = new ClickReport();
        clickReport.setPosition(owner.owner.position);
        clickReport.setSource(owner.owner.container.clickSource);
        clickReport.setStyle(6);
        clickReport.setAppName(owner.data.getTitle());
        clickReport.report();
        owner.owner.container.reportUnlockInfo(6, owner.owner.position);
    }
}
