/*
 * Provides the single, lazily created holder for the second cache database, taking its path from
 * UpdateConfig on the first getInstance call. The synchronized getter keeps concurrent first calls
 * from creating two holders.
 */
package com.drarivik.cleaner.sync;

import com.ixvatra.security.update.UpdateConfig;

public class Cache2Holder extends ResourceHolder {
    private static Cache2Holder instance = null;

    protected Cache2Holder(String cacheDir) {
        super(cacheDir);
    }

    public static synchronized Cache2Holder getInstance()
    {
        if (instance == null)
        {
            instance = new Cache2Holder(UpdateConfig.getCache2DbPath());
        }
        return instance;
    }
}
