/*
 * Predicate that accepts a PackageInfo whose flags mark it as a system app or as an updated system
 * app.
 */
package com.alterel.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.predicate.Predicate;

class SystemAppFilter implements Predicate {

    SystemAppFilter() {}

    @Override
    public boolean test(Object param1) {
        return isSystemPackage((PackageInfo)param1);
    }

    public boolean isSystemPackage(PackageInfo packageinfo) 
    {
         // Either bit alone is enough; a package with neither returns false, and a null
         // applicationInfo throws NullPointerException.
         return (packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 
                 || (packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }
}
