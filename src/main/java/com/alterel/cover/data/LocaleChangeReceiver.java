/*
 * Receiver for the app's own locale-change broadcast. It turns mail notify on only when the chosen
 * language code equals LanguageItem.LANG_EN, then asks the owning CoverManager for an update.
 */
package com.alterel.cover.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;

class LocaleChangeReceiver extends BroadcastReceiver {
    final CoverManager owner;
    
    LocaleChangeReceiver(CoverManager cm){
        owner = cm;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) return;
        
        String action = intent.getAction();
        // Every other action returns here without changing the manager.
        if(!"com.alterel.locker.broad_locale_change".equals(action)) return;
        
        LanguageItem langItem = PrefsManager.getInstance(this.owner.context).getLanguageItem(this.owner.context);
        this.owner.hasMailNotify = langItem.getLanguageCode().equals(LanguageItem.LANG_EN);
        this.owner.requestUpdate(true);
    }

}
