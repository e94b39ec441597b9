/*
 * Runnable that rebuilds the owning CoverManager's app list, can broadcast the result within this
 * app's own package, and then saves a snapshot of the visible models. The save happens at most
 * once every two minutes, and only while the manager is enabled. Call setUpdateType before the
 * task runs to choose which broadcast flag is set. Each call resets every flag first, so only the
 * latest type counts.
 */
package com.alterel.cover.data;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

class CoverRefreshTask implements Runnable {

    final CoverManager owner;
    
    private static final int TYPE_NONE = 0;
    private static final int TYPE_WAKEUP = 1;
    private static final int TYPE_GAMEBOX = 2;
    private static final int TYPE_DISABLE_SHOULD_BROADCAST = 3;
    private static final int TYPE_SITEBOX = 4;
    
    private boolean wakeupFlag ;
    private boolean gameBoxFlag ;
    private boolean shouldBroadcast ;
    private boolean siteBoxFlag ;
    CoverRefreshTask(CoverManager cm){
        this.owner = cm;
        wakeupFlag = false;
        gameBoxFlag = false;
        shouldBroadcast = true;
        siteBoxFlag = false;
    }
    
    /**
     * Types 1, 2 and 4 each set one extra to true, and type 3 suppresses the broadcast. Type 0 and
     * any unknown value keep the defaults, which broadcast with every extra false.
     */
    public void setUpdateType(int type) {
        resetFlags();
        
        if(type == TYPE_NONE) {
            
        } else if (type == TYPE_WAKEUP) {
             wakeupFlag = true;
        } else if (type == TYPE_GAMEBOX) {
            gameBoxFlag = true;
        } else if (type == TYPE_DISABLE_SHOULD_BROADCAST) {
            this.shouldBroadcast = false;
        } else if (type == TYPE_SITEBOX) {
            siteBoxFlag = true;
        }
    }
    
    private void resetFlags() {
        wakeupFlag = false;
        gameBoxFlag = false;
        siteBoxFlag = false;
        shouldBroadcast = true;
    }
    
    @Override
    public void run() {
        this.owner.updatePending.set(false);
        this.owner.updateList();
        
        if(shouldBroadcast) {
            Intent intent = new Intent();
            intent.setAction(CoverBroadcastConstants.ACTION_APP_LIST);
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(this.owner.context.getPackageName());
            intent.putExtra(CoverBroadcastConstants.EXTRA_WAKEUP, wakeupFlag);
            intent.putExtra(CoverBroadcastConstants.EXTRA_GAMEBOX, gameBoxFlag);
            intent.putExtra(CoverBroadcastConstants.EXTRA_SITEBOX, siteBoxFlag);
            this.owner.context.sendBroadcast(intent);
        }

        
        List<CoverAppModel> apps = new ArrayList<CoverAppModel>();
        // Copies the visible models while holding their lock, so the database write works on a
        // snapshot and does not hold that lock.
        synchronized (this.owner.visibleModels) {
            apps.addAll(this.owner.visibleModels);
        }        
        // Example: lastScanTime 0 and now at 150000 ms differ by more than 120000, so the cache is
        // saved and lastScanTime moves to now. The boolean result of save is ignored.
        if(this.owner.enabled && System.currentTimeMillis() - this.owner.lastScanTime > 2 * 60 * 1000){
            this.owner.lastScanTime = System.currentTimeMillis();
            CoverCacheStore.getInstance().save(apps);
        }
    }
    
}
