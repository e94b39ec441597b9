/*
 * Comparator for CoverAppModel lists that puts records with more uses first and falls back to LRU
 * time, CM-recent type and weight, in that order, when counts tie.
 */
package com.alterel.cover.data;

import java.util.Comparator;

class SortByUsageComparator implements Comparator{
	final CoverManager owner;

    SortByUsageComparator(CoverManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByUsage((CoverAppModel)a, (CoverAppModel)b);
    }

    // Higher usage first, then newer LRU time, then CM recents, then higher weight.
    public int compareByUsage(CoverAppModel first, CoverAppModel second) {
        // Starts at 1 (second first), and each nested level applies only when the earlier keys are
        // equal. Usage 4 and 4 with LRU 100 and 200 keeps 1, so second comes first. Usage 4 and 4,
        // equal LRU, neither a CM recent and weights 2 and 2 give 0.
        int result = 1;
        if (second.getUsageCount() <= first.getUsageCount()) {
            if (second.getUsageCount() < first.getUsageCount()) {
                result = -1;
            } else if (second.getLruTime() <= first.getLruTime()) {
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
        }
        return result;
    }
}
