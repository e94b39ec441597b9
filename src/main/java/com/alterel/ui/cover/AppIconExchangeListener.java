/*
 * Finishes a swap of two cover app icons once their animation ends. Each icon view stops its
 * animator, is rebound to its new model and fades back in over 200 ms, and then the shared app
 * list is updated at both indices. The changed positions are gathered into one update set and
 * logged as a "locker_custom" event with one-based positions. The set is then pushed over the
 * container's binder, and the container's busy flag is cleared last.
 */
package com.alterel.ui.cover;

import android.animation.Animator;

import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CustomAppUpdateInfos;
import com.alterel.functionactivity.report.EventReport;
import com.alterel.util.LogUtils;

import java.util.List;

class AppIconExchangeListener extends OneShotAnimatorListener {

    /**
     * Supplies the container whose binder receives the updates and whose busy flag is released.
     */
    final AppIconExchanger host;
    final CoverAppModel model;
    final CoverViewContainer.AppIcon icon;
    final CoverAppModel otherModel;
    final CoverViewContainer.AppIcon otherIcon;
    /**
     * Model list shared with the caller; the entries at index and otherIndex are overwritten in
     * place.
     */
    final List appList;
    final int index;
    final int otherIndex;

    AppIconExchangeListener(AppIconExchanger host, CoverViewContainer.AppIcon viewA, CoverAppModel modelA, CoverViewContainer.AppIcon viewB, CoverAppModel modelB, List list, int indexA, int indexB) {
        this.host = host;
        this.icon = viewA;
        this.model = modelA;
        this.otherIcon = viewB;
        this.otherModel = modelB;
        this.appList = list;
        this.index = indexA;
        this.otherIndex = indexB;
    }

    @Override
    public void onFinish(Animator animator) {
        CustomAppUpdateInfos updateInfos = new CustomAppUpdateInfos();
        // The listener is detached before cancel so that the cancel does not notify it again.
        icon.itemView.animate().setListener(null);
        icon.itemView.animate().cancel();
        icon.bindModel(model);
        icon.itemView.animate().alpha(1.0F).setDuration(200).start();
        // A null otherIcon only skips rebinding the second view; the list writes and reports below
        // still run.
        if (otherIcon != null) {
            otherIcon.itemView.animate().setListener(null);
            otherIcon.itemView.animate().cancel();
            otherIcon.bindModel(otherModel);
            otherIcon.itemView.animate().alpha(1.0F).setDuration(200).start();
        }
        appList.set(index, model);
        // A negative otherIndex means there is no second list slot, so only index is written and
        // sent as an update.
        if (otherIndex >= 0) {
            appList.set(otherIndex, otherModel);
            updateInfos.addUpdate(otherModel.getPackageName(), otherIndex);
            LogUtils.logInfo("AppIconExchangeCtrl", "Set Custom:" + otherModel.getPackageName() + "-" + otherIndex);
            otherModel.setHidden(true);
        }
        // Positions are reported one-based, so index 0 is sent as srcpos 1.
        new EventReport("locker_custom").putInt(
                "srcpos", index + 1).putString("srcappid", otherModel.getPackageName()).putInt("despos", otherIndex + 1).putString("desappid", model.getPackageName()).report();
        model.setHidden(true);
        updateInfos.addUpdate(model.getPackageName(), index);
        LogUtils.logInfo("AppIconExchangeCtrl", "Set Custom:" + model.getPackageName() + "-" + index);
        CoverAppLoader.pushUpdateInfos(host.container.getIpcBinder(), updateInfos);
        // Cleared only after the update push, so the container stays busy for the whole swap.
        host.container.setBusy(false);
    }
}
