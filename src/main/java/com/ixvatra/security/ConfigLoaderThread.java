/*
 * Saves a language setting through PrefsManager on its own thread, so the caller doesn't wait for
 * the write. Start it once, with the manager and the item to be stored.
 */
package com.ixvatra.security;

import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;

class ConfigLoaderThread extends Thread {
    ConfigLoaderThread(MoSecurityApplication application,
                       PrefsManager configManager, LanguageItem settings) {
        this.application = application;
        this.configManager = configManager;
        this.settings = settings;
    }

    @Override
    public void run() {
        configManager.setLanguageItem(settings);
    }

    final PrefsManager configManager;
    final LanguageItem settings;

    private final MoSecurityApplication application;
}
