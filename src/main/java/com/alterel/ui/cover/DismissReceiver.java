/*
 * Broadcast receiver tied to one DismissActivity. The hide-dismiss action finishes the activity.
 * ACTION_USER_PRESENT, which the system sends after the user unlocks, is logged and applies the
 * activity's disable setting. Any other action is ignored.
 */
package com.alterel.ui.cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.LogUtils;

class DismissReceiver extends BroadcastReceiver {
    final DismissActivity activity;
    
    DismissReceiver(DismissActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean equal = "com.alterel.action_hidedismissact".equals(action);
        
        if(equal) {
            activity.finish();
        }
        else {
            action = intent.getAction();
            equal = Intent.ACTION_USER_PRESENT.equals(action);
            if(equal) {
                String tag = DismissActivity.class.toString();
                String message = "ACTION_USER_PRESENT";
                LogUtils.logInfo(tag, message);
                activity.applyDisableSetting();
            }
        }
    }
}
