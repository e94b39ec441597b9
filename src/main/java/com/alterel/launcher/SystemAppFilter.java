/*
 * Predicate accepting a PackageInfo whose application has FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP
 * set, so updated preinstalled apps also count.
 */
package com.alterel.launcher;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.predicate.Predicate;

public class SystemAppFilter implements Predicate {

	public boolean isSystemApp(PackageInfo info) {
	    return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0 || 
	           (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0; 
	}

    @Override
    public boolean test(Object arg) {
        // The cast assumes every argument is a PackageInfo; other types throw ClassCastException.
        PackageInfo info = (PackageInfo) arg ;
        return  isSystemApp(info) ;
    }
}
