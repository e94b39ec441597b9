/*
 * Orders app filter models by their labels. The raw compare casts both arguments to that model
 * type. Labels compare with String.compareTo, so the order is case-sensitive and a null label
 * throws.
 */
package com.alterel.settings;

import com.alterel.cover.data.AppFileterModel;

import java.util.Comparator;

class AppNameComparator implements Comparator {

	final HiddenAppClickListener owner;
	
	AppNameComparator(HiddenAppClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((AppFileterModel)lhs, (AppFileterModel)rhs);
	}

	public int compareByName(AppFileterModel m1, AppFileterModel m2) {
        return m1.getLabel().compareTo(m2.getLabel());
    }
}
