/*
 * Predicate that accepts a ResolveInfo when DisplayUtils reports the application owning its
 * resolved activity as a system application.
 */
package com.alterel.launcher;

import android.content.pm.ResolveInfo;

import com.alterel.predicate.Predicate;

public class AppInfoFilter implements Predicate {

    public boolean isSystemResolve(ResolveInfo info) {
        return DisplayUtils.isSystemApplication( info.activityInfo.applicationInfo ) ;
    }

    @Override
    public boolean test(Object arg) {
        // The cast assumes every argument is a ResolveInfo; any other type throws
        // ClassCastException.
        ResolveInfo info = (ResolveInfo)arg ;
        return isSystemResolve(info) ;
    }
    
}
