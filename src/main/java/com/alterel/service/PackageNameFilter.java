/*
 * Predicate that accepts a PackageInfo whose packageName appears in a set copied from the
 * constructor's collection.
 */
package com.alterel.service;

import android.content.pm.PackageInfo;
import android.util.ArraySet;

import com.alterel.predicate.Predicate;

import java.util.Collection;
import java.util.Set;

class PackageNameFilter implements Predicate {

    Set packageNames = null;

    @Override
    public boolean test(Object param1) {
        return matchesPackage((PackageInfo)param1);
    }

    public PackageNameFilter(Collection packageNames) {
        // An empty collection leaves the set null, so every test returns false; a null collection
        // throws NullPointerException here.
        if (!packageNames.isEmpty()) {
            this.packageNames = new ArraySet(packageNames.size());
            this.packageNames.addAll(packageNames);
        }
    }

    public boolean matchesPackage(PackageInfo pkg) {
        if (packageNames == null) {
            return false;
        } else {
            // The collection's elements must be package name strings for contains to match.
            return packageNames.contains(pkg.packageName);
        }
    }
}
