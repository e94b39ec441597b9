package com.alterel.encoding;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rows of the downloaded scan databases that the cloud config switches off. For each table the
 * cloud config module "exclude" holds, under the table's name, a comma-separated list of row ids.
 * Lists are read once and kept until the filter update clears them (PathListener.clearCache).
 */
public class ExcludeChecker {

    static final String CLOUD_MODULE = "exclude";

    private static ExcludeChecker instance = null;

    /** Table name to its set of excluded ids. */
    private final Map excludedByTable = new HashMap();

    private ExcludeChecker() {
    }

    public static synchronized ExcludeChecker getInstance() {
        if (instance == null) {
            instance = new ExcludeChecker();
        }
        return instance;
    }

    public boolean isExcluded(String table, String value) {
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(value)) {
            return false;
        }
        return getExcluded(table).contains(value.trim());
    }

    private synchronized Set getExcluded(String table) {
        Set ids = (Set) excludedByTable.get(table);
        if (ids == null) {
            ids = new HashSet();
            String list = CloudConfigManager.getInstance().getCloudValue(CLOUD_MODULE, table, "");
            if (!TextUtils.isEmpty(list)) {
                for (String id : list.split(",")) {
                    if (id.trim().length() > 0) {
                        ids.add(id.trim());
                    }
                }
            }
            excludedByTable.put(table, ids);
        }
        return ids;
    }

    /**
     * Forgets the lists, so the next checks read them again.
     */
    synchronized void clear() {
        excludedByTable.clear();
    }
}
