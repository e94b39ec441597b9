/*
 * Predicate adapter that casts each tested object to PackageInfo and lets DisplayUtils decide,
 * from its applicationInfo, whether the package is cleanable.
 */
package com.alterel.service;

import android.content.pm.PackageInfo;

import com.alterel.launcher.DisplayUtils;
import com.alterel.predicate.Predicate;

public class CleanableAppFilter implements Predicate {

    @Override
    public boolean test(Object pkg) {
        // Any argument that is not a PackageInfo throws ClassCastException here.
        return isCleanable((PackageInfo) pkg);
    }

    public boolean isCleanable(PackageInfo pkg) {
        return DisplayUtils.isCleanable(pkg.applicationInfo);
    }
}
