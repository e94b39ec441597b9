/*
 * Receives task results from CloudConfigUpdater and acts only on a successful main-config
 * download, handing that config to applyMainConfig. File results and failures are ignored.
 */
package com.alterel.cloudconfig;

import com.ixvatra.security.update.IniFile;

class DownloadResultHandler implements DownloadCallback {
    final CloudConfigUpdater owner;

    DownloadResultHandler(final CloudConfigUpdater owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(int type, boolean succed, Object obj, Object configKey) {
        switch (type) {
            case 1:
            case 4:
                if (succed) {
                    // Type 4 is the forced run from update(true), so every listed file is fetched
                    // again.
                    this.owner.applyMainConfig((IniFile) obj, 4 == type);
                }
                break;
            default:
                break;
        }
    }

};
