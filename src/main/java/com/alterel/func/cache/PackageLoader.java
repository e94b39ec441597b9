/*
 * Thread whose run loads the installed package list into the InstalledPackageCache singleton off
 * the calling thread.
 */
package com.alterel.func.cache;

class PackageLoader extends Thread {
    final InstalledPackageCache owner;

    PackageLoader(InstalledPackageCache cache) {
        this.owner = cache;
    }

    @Override
    public void run() {
        InstalledPackageCache.getInstance().getInstalledPackages();
    }
}
