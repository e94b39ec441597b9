/*
 * Predicate that inverts the wrapped predicate's answer for each object it tests.
 */
package com.alterel.predicate;

public class NotPredicate implements Predicate {

    Predicate predicate;

    public NotPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean test(Object obj) {
        return !this.predicate.test(obj);
    }

}
