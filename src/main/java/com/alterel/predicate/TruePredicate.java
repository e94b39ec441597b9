/*
 * Predicate that accepts every object without looking at it.
 */
package com.alterel.predicate;

public class TruePredicate implements Predicate {

    @Override
    public boolean test(Object obj) {
        return true;
    }

}
