/*
 * Provides the single, lazily created holder for the system cache database, taking its path from
 * UpdateConfig on the first getInstance call. The synchronized getter keeps concurrent first calls
 * from creating two holders.
 */
package com.drarivik.cleaner.sync;

import com.ixvatra.security.update.UpdateConfig;

public class SysCacheHolder extends ResourceHolder{
    private static SysCacheHolder instance = null;

    protected SysCacheHolder(String cacheDir) {
        super(cacheDir);
    }

    public static synchronized SysCacheHolder getInstance()
    {
        if (instance == null)
        {
            instance = new SysCacheHolder(UpdateConfig.getSysCacheDbPath());
        }
        return instance;
    }
}
