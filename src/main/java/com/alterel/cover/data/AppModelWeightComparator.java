/*
 * Orders CoverAppModel entries by the priority of each model's notify object, highest first, and
 * equal priorities compare as 0.
 */
package com.alterel.cover.data;

import java.util.Comparator;

class AppModelWeightComparator implements Comparator {
    final CoverManager owner;
    
    AppModelWeightComparator(CoverManager cm){
        super();
        owner = cm;
    }
    
    public int compare(Object o1, Object o2) {
        CoverAppModel ma = (CoverAppModel)o1;
        CoverAppModel mb = (CoverAppModel)o2;
        return compareByWeight(ma, mb);
    }
    
    public int compareByWeight(CoverAppModel ma, CoverAppModel mb){
        // Example: ma priority 1 and mb priority 4 return 1, so mb sorts first. getNotify must be
        // non-null for both models.
        if(mb.getNotify().getPriority() > ma.getNotify().getPriority()){
            return 1;
        }
        else if(mb.getNotify().getPriority() < ma.getNotify().getPriority()){
            return -1;
        }
        else
            return 0;
    }
}
