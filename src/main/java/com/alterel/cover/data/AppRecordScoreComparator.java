/*
 * Orders HashPair records by their score field, highest first, through a raw Comparator whose
 * compare casts both arguments and delegates to compareScores.
 */
package com.alterel.cover.data;

import java.util.Comparator;

class AppRecordScoreComparator implements Comparator{

    final CoverManager manager;

    AppRecordScoreComparator(CoverManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        HashPair a0 = (HashPair)arg0;
        HashPair a1 = (HashPair)arg1;
        return this.compareScores(a0, a1);
    }

    public int compareScores(HashPair a0, HashPair a1) {
        // Reverse order: when a1 scores higher the result 1 places a1 before a0, so with scores 3
        // and 5 the record with 5 comes first.
        if(a1.score > a0.score){
            return 1;
        }else if(a1.score < a0.score){
            return -1;
        }else {
            return 0;
        }
    }
}
