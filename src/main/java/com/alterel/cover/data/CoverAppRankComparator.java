/*
 * Raw Comparator over CoverAppModel objects that casts both arguments and delegates to
 * compareByRank, which compares the models' weight values.
 */
package com.alterel.cover.data;

import java.util.Comparator;

class CoverAppRankComparator implements Comparator{

    final CoverManager manager;

    CoverAppRankComparator(CoverManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Any argument that is not a CoverAppModel fails here with ClassCastException; a model
        // with weight 200 sorts before one with weight 100.
        CoverAppModel a0 = (CoverAppModel)arg0;
        CoverAppModel a1 = (CoverAppModel)arg1;
        return this.compareByRank(a0, a1);
    }

    public int compareByRank(CoverAppModel a0, CoverAppModel a1) {
        // Orders by weight, highest first. Equal weights return 0.
        return a1.getWeight() > a0.getWeight()?1:(a1.getWeight() < a0.getWeight()?-1:0);
    }
}
