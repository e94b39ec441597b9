/*
 * Predicate that accepts packages missing from the set of system app names provided by
 * SystemAppCache. The set is fetched on the first test and kept in a static field for later calls.
 * While the cache returns null, every package is rejected and the lookup is tried again next time.
 */
package com.alterel.launcher;

import android.content.pm.PackageInfo;

import com.alterel.predicate.Predicate;
import com.alterel.service.SystemAppCache;

import java.util.Set;

class WhitelistFilter implements Predicate {
	
	private static WhitelistFilter instance = null;
	
	private static Set whitelist = null;
	
	/**
	 * Creates the single instance on first use and returns it afterwards.
	 */
	public static WhitelistFilter getInstance() {
		if (instance == null) {
			instance = new WhitelistFilter();
		}
		return instance;
	}
	
	private WhitelistFilter() {
		
	}

	public boolean isNotWhitelisted(PackageInfo info) {

	    boolean ret = false ;
		if (whitelist == null) {
			whitelist = SystemAppCache.getInstance().getSystemAppNames();
		}
		
		// If the set holds com.android.settings, that package gives false and a package outside
		// the set gives true.
		if (whitelist != null && !whitelist.contains(info.packageName)) {
			ret = true;
		}
		
		return ret ;
	}

    @Override
    public boolean test(Object arg) {
        PackageInfo info = (PackageInfo)arg ;
        return isNotWhitelisted(info) ;
    }

}
