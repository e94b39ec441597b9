package com.alterel.cloudconfig;

/**
 * Told when a cloud config update round has finished fetching its files.
 */
interface CloudConfigListener {
    void onConfigUpdated();
}
