package com.alterel.encoding;

/**
 * Told when the filter lists were updated (PermanentService, check type 12).
 */
public class PathListener {

    private PathListener() {
    }

    /**
     * Drops the cached exclusion lists so they are read again from the new config.
     */
    public static void clearCache() {
        ExcludeChecker.getInstance().clear();
    }
}
