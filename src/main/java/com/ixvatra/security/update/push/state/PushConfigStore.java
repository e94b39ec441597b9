/*
 * Keeps the push on/off switch in PrefsManager, and keeps in memory the URL push last chosen by
 * PushManager.getActiveUrlPush.
 */
package com.ixvatra.security.update.push.state;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.push.model.ButtonUrlPush;

public class PushConfigStore {
    
    private static PushConfigStore instance = null;
    private Context context = MoSecurityApplication.getInstance().getApplicationContext();
    /**
     * Set on each getActiveUrlPush call, null when no URL push is active; held only in memory.
     */
    private ButtonUrlPush currentPush = null;
    
    public static final String PREF_NAME = "pushconfig";

    private PushConfigStore(){
        
    }
    
    public static synchronized PushConfigStore getInstance() {
        
        if (instance == null) {
            instance = new PushConfigStore();
        }
        
        return instance;
    }
    
    /**
     * Enabled unless the stored value is exactly "0"; a null value, meaning nothing stored, counts
     * as enabled.
     */
    public boolean isPushEnabled() {
        
        String temp = (PrefsManager.getInstance(this
                .context).getPushEnabled());

        
        return (temp == null ||  !temp.equals("0"));
    }
    
    /**
     * Stores "0", which isPushEnabled reads as off; no shown method turns it back on.
     */
    public void disablePush() {
        
        PrefsManager.getInstance(this.context).setPushEnabled(
                "0");

    }
    
    public void setCurrentPush(ButtonUrlPush push) {
        currentPush = push;
    }
    
    public ButtonUrlPush getCurrentPush() {
        return currentPush;
    }

}
