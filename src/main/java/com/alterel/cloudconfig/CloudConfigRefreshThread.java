package com.alterel.cloudconfig;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Loads the saved cloud config into the cache, then asks the server for a newer one when the
 * last completed check is six hours old or more. A failed request only leaves the saved values.
 */
class CloudConfigRefreshThread extends Thread {

    private static final long CHECK_INTERVAL = 6 * 60 * 60 * 1000L;

    final CloudConfigManager manager;

    CloudConfigRefreshThread(CloudConfigManager manager) {
        super("cloud_config_refresh");
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.tryLoadConfig();
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            long last = PrefsManager.getInstance(context).getCloudUpdateTime();
            long now = System.currentTimeMillis();
            if (now - last >= CHECK_INTERVAL || now < last) {
                manager.requestUpdate(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
