/*
 * Orders CoverAppModel entries by the value that CustomAppUpdateManager returns for each package
 * name, smallest first. Every comparison makes two lookups through the owner's context.
 */
package com.alterel.cover.data;

import java.util.Comparator;

class AppModelUsageComparator implements Comparator {
    final CoverManager owner;
    
    AppModelUsageComparator(CoverManager cm){
        this.owner = cm;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        CoverAppModel ma = (CoverAppModel)o1;
        CoverAppModel mb = (CoverAppModel)o2;
        return compareByUsage(ma, mb);
    }
    
    public int compareByUsage(CoverAppModel ma, CoverAppModel mb){
        // The names are crossed: uab holds mb's value and uba holds ma's. Example: ma 3 and mb 7
        // return -1, so ma sorts before mb.
        int uab = CustomAppUpdateManager.getInstance(this.owner.context).getValue(mb.getPackageName());
        int uba = CustomAppUpdateManager.getInstance(this.owner.context).getValue(ma.getPackageName());
        if(uab > uba)
            return -1;
        else if(uab < uba)
            return 1;
        else
            return 0;
    }

}
