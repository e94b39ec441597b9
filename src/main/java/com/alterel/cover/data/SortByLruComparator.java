/*
 * Comparator for CoverAppModel lists that puts the most recently used records first and breaks
 * ties as its method comment states.
 */
package com.alterel.cover.data;

import java.util.Comparator;

class SortByLruComparator implements Comparator{
    final CoverManager owner;

    SortByLruComparator(CoverManager owner) {
        this.owner = owner;
    }

    @Override
        public int compare(Object a, Object b) {
            return compareByLru((CoverAppModel)a, (CoverAppModel)b);
        }

    // Newer LRU time first, then CM recents, then higher weight.
    public int compareByLru(CoverAppModel first, CoverAppModel second) {
        // Starts at 1 (second first) and becomes -1 or 0 only when a test favours first or finds a
        // full tie. With equal LRU, where second is TYPE_CM_RECENT and first is not, 1 stands;
        // with both CM recents and weights 5 and 3, the result is -1.
        int result = 1;
        if (second.getLruTime() <= first.getLruTime()) {
            if (second.getLruTime() < first.getLruTime()) {
                result = -1;
            } else if (second.getType() != CoverAppModel.TYPE_CM_RECENT
                    || first.getType() == CoverAppModel.TYPE_CM_RECENT) {
                if (first.getType() == CoverAppModel.TYPE_CM_RECENT
                        && second.getType() != CoverAppModel.TYPE_CM_RECENT) {
                    result = -1;
                } else if (second.getWeight() <= first.getWeight()) {
                    result = second.getWeight() < first.getWeight() ? -1 : 0;
                }
            }
        }

        return result;
    }
}
