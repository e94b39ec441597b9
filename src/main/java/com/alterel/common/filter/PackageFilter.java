package com.alterel.common.filter;

import android.content.pm.PackageInfo;

/**
 * Chooses installed packages, for SystemAppCache.getPackages.
 */
public interface PackageFilter {
    boolean accept(PackageInfo info);
}
