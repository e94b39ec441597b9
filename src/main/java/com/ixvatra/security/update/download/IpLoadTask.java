/*
 * Runnable that fills a ServerAddressManager's two IP lists from their saved files, non-cn first.
 */
package com.ixvatra.security.update.download;

class IpLoadTask implements Runnable {
    final ServerAddressManager manager;
    IpLoadTask(ServerAddressManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        manager.loadIps(false);
        manager.loadIps(true);
    }
}
