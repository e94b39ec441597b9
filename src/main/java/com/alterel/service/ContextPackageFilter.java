/*
 * Predicate that accepts a PackageInfo when DisplayUtils judges its application user-visible,
 * using the Context supplied at construction.
 */
package com.alterel.service;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alterel.launcher.DisplayUtils;
import com.alterel.predicate.Predicate;

public class ContextPackageFilter implements Predicate {

    /**
     * Set once by the constructor and passed unchanged to DisplayUtils on every test.
     */
    Context context = null;

    @Override
    public boolean test(Object pkg) {
        return isUserVisible((PackageInfo) pkg);
    }

    public ContextPackageFilter(Context context) {
        this.context = context;
    }

    public boolean isUserVisible(PackageInfo pkg) {
        return DisplayUtils.isUserVisible(context, pkg.applicationInfo);
    }
}
