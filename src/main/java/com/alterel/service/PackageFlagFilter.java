/*
 * Predicate that accepts a PackageInfo whose applicationInfo.flags has bit 0x40000 set.
 */
package com.alterel.service;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;

import com.alterel.predicate.Predicate;

class PackageFlagFilter implements Predicate {

    PackageFlagFilter() {}

    @Override
    public boolean test(Object pkg) {
        return hasExpansionFlag((PackageInfo) pkg);
    }

    @SuppressLint("InlinedApi")
	public boolean hasExpansionFlag(PackageInfo packageinfo) {
        // The mask isolates that one bit, so other flags set alongside it do not change the
        // result.
        return (packageinfo.applicationInfo.flags & 0x40000) != 0;
    }
}
