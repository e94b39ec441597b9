/*
 * Background loader that fills a LabelNameCache and then marks it ready. In the main process it
 * checks for a language change first, since that may wipe the stored labels, and then loads the
 * database and the installed apps' labels. Other processes fetch the labels over IPC: they ask for
 * the count, read pages of 30, and then read one final short page.
 */
package com.alterel.func.cache;

import android.os.RemoteException;

import com.alterel.synipc.SyncIpcManager;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.Iterator;
import java.util.List;

class LabelLoadThread extends Thread {

    final LabelNameCache owner;

    LabelLoadThread(LabelNameCache owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ServiceProcessChecker.isMainProcess()) {
            owner.checkLanguageChange();
            owner.loadCacheFromDb();
            owner.loadInstalledLabels();
            owner.state = owner.STATE_READY;
        } else {
            try {
                int count = SyncIpcManager.getInstance().getService().getLabelCount();
                int pageCount = count / 30;
                List list = null;
                LabelNameModel labelModel = null;
                for (int i = 0; i < pageCount; ++i) {
                    list = SyncIpcManager.getInstance().getService().getLabelPage(i * 30, 30);
                    Iterator itr = list.iterator();
                    while (itr.hasNext()) {
                        labelModel = (LabelNameModel) itr.next();
                        owner.putModelToMemory(labelModel.pkgName, labelModel);
                    }

                }
                // Remainder page: a count of 65 reads offsets 0 and 30, then 5 labels at offset
                // 60.
                if (count % 30 != 0) {
                    list = SyncIpcManager.getInstance().getService()
                            .getLabelPage(pageCount * 30, count % 30);

                    Iterator itr = list.iterator();
                    while (itr.hasNext()) {
                        labelModel = (LabelNameModel) itr.next();
                        owner.putModelToMemory(labelModel.pkgName, labelModel);
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The state is set even after a remote failure, so the cache then serves whatever was
            // fetched.
            owner.state = owner.STATE_READY;
        }
    }
}
