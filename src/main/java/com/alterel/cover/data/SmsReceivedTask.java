/*
 * Runnable that logs a debug line, marks SMS as enabled on the manager reached through its
 * SmsTaskOwner, and calls requestUpdate(true).
 */
package com.alterel.cover.data;

import com.alterel.util.CmLogger;

class SmsReceivedTask implements Runnable {

    final SmsTaskOwner owner;
    
    SmsReceivedTask(SmsTaskOwner obj){
        this.owner = obj;
    }
    
    @Override
    public void run() {
        CmLogger.logWithoutTag("COVER", "【DEBUG】Received SMS_RECEIVED ");
        owner.manager.smsEnabled = true;
        owner.manager.requestUpdate(true); 
    }
    
}
