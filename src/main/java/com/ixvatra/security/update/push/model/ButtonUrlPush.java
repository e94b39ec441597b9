/*
 * Models a push with two button labels and a link, read from the push's INI section after the
 * shared fields. PushManager builds one for the in_urlpush section. getActiveUrlPush treats it and
 * its subclasses as URL push candidates.
 */
package com.ixvatra.security.update.push.model;

import com.ixvatra.security.update.IniFile;

public class ButtonUrlPush extends PushMessage {

    protected String button1 = null;
    protected String button2 = null;
    protected String url = null;
    
    public ButtonUrlPush(String type) {
        super(type);
    }
    
    public void setButton1(String btn) {
        button1 = btn;
    }
    
    public void setButton2(String btn) {
        button2 = btn;
    }

    public void setUrl(String u) {
        url = u;
    }
    
    public String getButton1() {
        return button1;
    }
    
    public String getButton2() {
        return button2;
    }
    
    public String getUrl() {
        return url;
    }
    
    @Override
    public void load(IniFile config) {
        
        // Reads the common fields of the same section first, then adds the button and link keys.
        super.load(config);
        
        button1 = config.getValue(pushName, PushKeys.btn1);
        button2 = config.getValue(pushName, PushKeys.btn2);
        url = config.getValue(pushName, PushKeys.url);
    }
}
