/*
 * Singleton strategy for the CoverAppModel.SITE_NAVIGATION_PACKAGE entry at cover slot 4. It is
 * pending while CoverManager has app models and the package is outside the blocked set, and active
 * otherwise. Adding and removing the entry are handled by CustomAppStrategy.update.
 */
package com.alterel.cover.data.strategy;

import com.alterel.cover.data.AppUpdateItem;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

public class TopAppCoverStrategy extends CustomAppStrategy{

    @Override
    protected String getPackageName() {
        return CoverAppModel.SITE_NAVIGATION_PACKAGE;
    }

    @Override
    protected int getCoverType() {
        return 4;
    }

    /**
     * Constructor,set state STATE_PENDING or STATE_ACTIVE
     */
    private TopAppCoverStrategy() {
        // must have top apps and the site box enabled
        if ((CoverManager.getInstance().getAppModels().size() > 0)
                && (PrefsManager
                .getInstance(MoSecurityApplication.getInstance())
                .isLockerEnableSiteBox())) {
            // The starting state also requires the site box preference, but computeState ignores
            // that preference, so the first update can move to a different state.
            state = STATE_PENDING;
        } else {
            state = STATE_ACTIVE;
        }
    }

    public boolean isEnabled() {
        //是否开启站点栏
        return isAppEnabled();
    }

    @Override
    protected AppUpdateItem createInfo() {
        AppUpdateItem item = new AppUpdateItem();
        // Value 4 equals getCoverType, the slot from which addToCustomList moves existing items
        // up.
        item.setValue(4);
        item.setKey(CoverAppModel.SITE_NAVIGATION_PACKAGE);
        item.setType(1);
        return item;
    }

    @Override
    protected int computeState() {
        // Example: two app models and a package that is not blocked give STATE_PENDING, while zero
        // models give STATE_ACTIVE whatever the filter holds.
        return (CoverManager.getInstance().getAppModels().size() > 0 && !isEnabled()) ? STATE_PENDING
                : STATE_ACTIVE;
    }

    private static TopAppCoverStrategy instance = null;
    /**
     * Created on the first call while the class lock is held, so the constructor's checks run only
     * once.
     */
    public static synchronized TopAppCoverStrategy getInstance() {
        if (instance == null) {
            instance = new TopAppCoverStrategy();
        }
        return instance;
    }

}
