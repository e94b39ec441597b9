/*
 * Keeps the owning CoverManager in step with app installs and removals. For an added package it
 * records the name under its hash and adds a recent model with usage 1 and the current time. If
 * GamePackageManager's database lists the package, it also registers it as a game and refreshes.
 * For a removed package it drops the hash and the recent model; if the package was a game, it
 * unregisters it and refreshes.
 */
package com.alterel.cover.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cover.data.strategy.RecommendCoverStrategy;

class PackageChangeReceiver extends BroadcastReceiver{

    final CoverManager owner;
    
    PackageChangeReceiver(CoverManager cm){
        this.owner = cm;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(TextUtils.isEmpty(action)) return; 
            
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // For package broadcasts the data URI has the form package:name, so the
                // scheme-specific part is the package name.
                String pkg = uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(pkg)) {
                    synchronized (this.owner.packageHashes) {
                        // Keyed by String.hashCode, so two names with equal hashes share one entry
                        // and the later put replaces the earlier one.
                        this.owner.packageHashes.put(pkg.hashCode(), pkg);
                    }
                    this.owner.addRecentModel(pkg);
                    
                    CoverAppModel appModel = new CoverAppModel();
                    appModel.setType(CoverAppModel.TYPE_CLOUD);
                    appModel.setPackageName(pkg);
                    // The launch intent and notify type for the new model come from AppInfoCache.
                    appModel.setIntent(AppInfoCache.getInstance().getLaunchIntent(pkg));
                    appModel.setNotify(AppInfoCache.getInstance().getNotifyType(pkg));
                    // A new install starts with usage 1 and an LRU time of now, so
                    // AppModelScoreComparator sorts it ahead of older models.
                    appModel.setUsageCount(1);
                    appModel.setLruTime(System.currentTimeMillis());
                    
                    synchronized (this.owner.recentModels) {
                        this.owner.recentModels.add(appModel);
                    }
                    
                    if(GamePackageManager.getInstance(context).isPackageInDatabase(pkg)){
                        GamePackageManager.getInstance(context).addGame(pkg);
                        
                        RecommendCoverStrategy.getInstance().update(false);
                        this.owner.refreshSms();
                    }
                }
            }
        }
        else if(action.equals(android.content.Intent.ACTION_PACKAGE_REMOVED)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String pkg = uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(pkg)) {
                    synchronized (this.owner.packageHashes) {
                        this.owner.packageHashes.remove(pkg.hashCode());
                    }
                    
                    // remove(Object) matches by equals, so this probe only needs the fields that
                    // CoverAppModel.equals compares.
                    CoverAppModel appModel = new CoverAppModel();
                    appModel.setType(CoverAppModel.TYPE_CLOUD);
                    appModel.setPackageName(pkg);
                    this.owner.removeRecentModel(pkg);
                    
                    synchronized (this.owner.recentModels) {
                        this.owner.recentModels.remove(appModel);
                    }
                    
                    // Removal checks isGame, the registered games, while install checks
                    // isPackageInDatabase.
                    if(GamePackageManager.getInstance(context).isGame(pkg)){
                        GamePackageManager.getInstance(context).removeGame(pkg);
                        this.owner.refreshSms();
                    }
                }
            }
        }
    }
}
