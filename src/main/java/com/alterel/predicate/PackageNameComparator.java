/*
 * Comparator that orders Application objects by package name with String.compareTo, so the
 * ordering is lexicographic and case-sensitive; arguments of any other type fail the cast with
 * ClassCastException.
 */
package com.alterel.predicate;

import android.app.Application;

import java.util.Comparator;

public class PackageNameComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        Application a1 = (Application)obj1;
        Application a2 = (Application)obj2;
        return this.compareByPackage(a1, a2);
    }

    public int compareByPackage(Application o1, Application o2) {
        return o1.getPackageName().compareTo(o2.getPackageName());
    }
}
