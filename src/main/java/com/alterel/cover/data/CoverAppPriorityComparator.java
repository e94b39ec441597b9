/*
 * Comparator for CoverAppModel lists whose compare casts both arguments and delegates to
 * compareByPriority, which uses the usage count as the priority.
 */
package com.alterel.cover.data;

import java.util.Comparator;

//按优优级排序
class CoverAppPriorityComparator implements Comparator{

    final CoverManager manager;

    CoverAppPriorityComparator(CoverManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        CoverAppModel a0 = (CoverAppModel)arg0;
        CoverAppModel a1 = (CoverAppModel)arg1;
        return this.compareByPriority(a0, a1);
    }

    public int compareByPriority(CoverAppModel a0, CoverAppModel a1) {
        // Descending order: a model with usage count 9 sorts ahead of one with 2, and equal counts
        // return 0 with no further tie-break.
        if(a1.getUsageCount() > a0.getUsageCount()) {
            return 1;
        } else if(a1.getUsageCount() < a0.getUsageCount()) {
            return -1;
        } else {
            return 0;
        }
    }
}
