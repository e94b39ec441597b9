/*
 * Orders CoverAppModel entries by LRU time, newest first, and equal times compare as 0. Arguments
 * must be CoverAppModel, because the raw Comparator casts both.
 */
package com.alterel.cover.data;

import java.util.Comparator;

class AppModelScoreComparator implements Comparator {
    final CoverManager owner;
    
    AppModelScoreComparator(CoverManager cm){
        owner = cm;
    }
    
    public int compare(Object o1, Object o2) {
        CoverAppModel r1 = (CoverAppModel) o1;
        CoverAppModel r2 = (CoverAppModel) o2;
        return compareByScore(r1, r2);
    }
    
    public int compareByScore(CoverAppModel r1, CoverAppModel r2) {
        // Example: r1 time 100 and r2 time 200 return 1, so r2 sorts before r1.
        if (r2.getLruTime() > r1.getLruTime()) {
            return 1;
        } else if (r2.getLruTime() < r1.getLruTime()) {
            return -1;
        } else {
            return 0;
        }
    }
    
}
