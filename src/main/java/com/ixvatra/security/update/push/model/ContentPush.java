/*
 * Adds a title to the shared push fields, plus a show hook that PushManager calls right after
 * loading each content push.
 */
package com.ixvatra.security.update.push.model;

import com.ixvatra.security.update.IniFile;

public class ContentPush extends PushMessage {

    protected String title = null;
    
    public ContentPush(String type) {
        super(type);
    }
    
    public void setTitle(String value) {
        title = value;
    }
    
    public String getTitle() {
        return title;
    }
    
    @Override
    public void load(IniFile config) {
        super.load(config);
        title = config.getValue(pushName, PushKeys.title);
    }

    /**
     * Does nothing here; NotificationPush overrides it to post a notification.
     */
    public void show() {
        
    }
    
}
