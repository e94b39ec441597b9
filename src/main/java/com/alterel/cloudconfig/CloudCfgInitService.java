/*
 * Runs cloud-config work from intents on the IntentService worker thread, one intent at a time.
 * The init action loads the config only when running in the service process. The update action
 * asks for a refresh without that check. Any other action, or a null intent, is ignored.
 */
package com.alterel.cloudconfig;

import android.app.IntentService;
import android.content.Intent;

import com.ixvatra.security.ServiceProcessChecker;

public class CloudCfgInitService extends IntentService {
    public CloudCfgInitService() {
        super("CloudCfgInitService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null && ACTION_INIT_CLOUD_CFG.equals(intent.getAction())) {
            if (ServiceProcessChecker.isServiceProcess()) {
                CloudConfigManager.getInstance().tryLoadConfig();
            }
        } else if (intent != null && ACTION_UPDATE_CLOUD_CFG.equals(intent.getAction())) {
            // The scheduled check (CloudConfigManager.scheduleUpdates) asks the server for newer
            // files; a failed request keeps the saved ones.
            CloudConfigManager.getInstance().requestUpdate(false);
        }
    }

    public static final String ACTION_INIT_CLOUD_CFG  = "com.alterel.service.ACTION_INIT_CLOUD_CFG";
    public static final String ACTION_UPDATE_CLOUD_CFG  = "com.alterel.service.ACTION_UPDATE_CLOUD_CFG";

}
