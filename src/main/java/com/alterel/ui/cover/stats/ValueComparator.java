/*
 * Orders map entries by value, largest first, by comparing the second entry's value to the
 * first's: values 3 and 7 put 7 first.
 */
package com.alterel.ui.cover.stats;

import java.util.Comparator;
import java.util.Map;

final class ValueComparator implements Comparator<Map.Entry> {
    
    public int compare(Map.Entry o1, Map.Entry o2) {
        return compareEntries(o1, o2);
    }

    public int compareEntries(Map.Entry entry1, Map.Entry entry2) {
        return ((Comparable)entry2.getValue()).compareTo(entry1.getValue());
    }
}
