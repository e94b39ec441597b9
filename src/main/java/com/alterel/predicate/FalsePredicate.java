/*
 * Predicate that rejects every object, null included, without looking at it.
 */
package com.alterel.predicate;

public class FalsePredicate implements Predicate {

    @Override
    public boolean test(Object obj) {
        return false;
    }

}
