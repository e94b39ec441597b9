/*
 * Pushes one set of custom app update infos to the service behind container.ipcBinder through
 * CoverAppLoader, using only the container and infos it was built with.
 */
package com.alterel.ui.cover;

import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CustomAppUpdateInfos;

class SaveAppUpdateInfosTask implements Runnable {
    final CoverViewContainer container;
    final CustomAppUpdateInfos infos;

    SaveAppUpdateInfosTask(CoverViewContainer container, CustomAppUpdateInfos infos) {
        this.container = container;
        this.infos = infos;
    }

    @Override
    public void run() {
        CoverAppLoader.pushUpdateInfos(container.ipcBinder, infos);
    }
}
