/*
 * Provides the single, lazily created holder for the first cache database, taking its path from
 * UpdateConfig on the first getInstance call. The synchronized getter keeps concurrent first calls
 * from creating two holders.
 */
package com.drarivik.cleaner.sync;

import com.ixvatra.security.update.UpdateConfig;

public class Cache1Holder extends ResourceHolder {
    private static Cache1Holder instance = null;

    protected Cache1Holder(String cacheDir) {
        super(cacheDir);
    }

    public static synchronized Cache1Holder getInstance()
    {
        if (instance == null)
        {
            instance = new Cache1Holder(UpdateConfig.getCache1DbPath());
        }
        return instance;
    }
}
