/*
 * Lazily created single instance that keeps one ContentPush in memory for other code to pick up.
 * It stays empty until setContentPush is called and is not saved anywhere.
 */
package com.ixvatra.security.update.push.state;

import com.ixvatra.security.update.push.model.ContentPush;

public class PushHolder {

    private static PushHolder instance = null;
    private ContentPush contentPush = null;
    
    private PushHolder(){
        
    }
    
    public static PushHolder getInstance() {
        
        if (instance == null) {
            instance = new PushHolder();
        }
        
        return instance;
    }
    
    public void setContentPush(ContentPush push) {
        contentPush = push;
    }
    
    public ContentPush getContentPush() {
        return contentPush;
    }
}
