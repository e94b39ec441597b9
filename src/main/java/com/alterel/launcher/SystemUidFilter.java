/*
 * Predicate that accepts packages whose uid name from DisplayUtils.getPackageUidName equals the
 * name looked up for "android.uid.system" when the filter was built.
 */
package com.alterel.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.predicate.Predicate;

public class SystemUidFilter implements Predicate {

    PackageManager packageManager = null ;
    String systemUid = null ;

    public SystemUidFilter(Context context ) {
        packageManager = context.getPackageManager() ;
        // Looked up once in the constructor and reused for every test.
        systemUid = DisplayUtils.getUidName(packageManager, "android.uid.system") ;
    }

    public boolean isSystemUidPackage(PackageInfo info) {
        String uid = DisplayUtils.getPackageUidName(packageManager,  info.packageName) ;
        // Calling equals on systemUid means a null result from the constructor's lookup makes
        // every test throw NullPointerException; a null uid for a package just gives false.
        return systemUid.equals( uid ) ;
    }
    
    public String getSystemUid() {
        return systemUid ;
    }

    @Override
    public boolean test(Object arg) {
        PackageInfo info = (PackageInfo)arg ;
        return isSystemUidPackage( info ) ;
    }

}
