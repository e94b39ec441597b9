/*
 * Singleton strategy for the CoverAppModel.GAMEBOX_PACKAGE entry at cover slot 5. It is pending
 * while CoverManager has visible models and the package is outside the blocked set, and active
 * otherwise.
 */
package com.alterel.cover.data.strategy;

import com.alterel.cover.data.AppUpdateItem;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;

public class RecommendCoverStrategy extends CustomAppStrategy {
    @Override
    protected String getPackageName() {
        return CoverAppModel.GAMEBOX_PACKAGE;
    }

    @Override
    protected int getCoverType() {
        return 5;
    }

    /**
     * Only the visible models are checked here, so an instance created while the package is
     * blocked still starts pending; the first update then computes the real state.
     */
    private RecommendCoverStrategy() {
        if (CoverManager.getInstance().getVisibleModels().size() > 0) {
            state = STATE_PENDING;
        } else {
            state = STATE_ACTIVE;
        }
    }

    /**
     * 该App是否需要展示
     */
    public boolean isEnabled() {
        return isAppEnabled();
    }

    @Override
    protected AppUpdateItem createInfo() {
        AppUpdateItem item = new AppUpdateItem();
        // Must match getCoverType, so that addToCustomList moves slots up from the same value it
        // inserts.
        item.setValue(5);
        item.setKey(CoverAppModel.GAMEBOX_PACKAGE);
        item.setType(1);
        return item;
    }

    @Override
    protected int computeState() {
        return (CoverManager.getInstance().getVisibleModels().size() > 0 && !isEnabled()) ? STATE_PENDING
                : STATE_ACTIVE;
    }

    private static RecommendCoverStrategy instance = null;

    /**
     * Created on the first call; the class lock keeps concurrent first calls to a single instance.
     */
    public static synchronized RecommendCoverStrategy getInstance() {
        if (instance == null) {
            instance = new RecommendCoverStrategy();
        }
        return instance;
    }
}
