package com.alterel.cloudconfig;

/**
 * One step of a cloud config update, queued on the updater's TaskQueue and run by
 * UpdateTaskListener: type 1 loads the manifest, 4 loads it and forces every file, 2 fetches the
 * file of configKey, 5 ends the round.
 */
class DownloadTask {
    final CloudConfigUpdater owner;
    final int type;
    final DownloadCallback callback;
    final String configKey;

    DownloadTask(CloudConfigUpdater owner, int type, DownloadCallback callback, String configKey) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
        this.configKey = configKey;
    }
}
