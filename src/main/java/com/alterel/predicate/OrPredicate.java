/*
 * Predicate that accepts an object when either wrapped predicate accepts it.
 */
package com.alterel.predicate;

public class OrPredicate implements Predicate {

    Predicate left;
    Predicate riht;

    public OrPredicate(Predicate left, Predicate right) {
        this.left = left;
        this.riht = right;
    }

    @Override
    public boolean test(Object obj) {
        // The right predicate runs only when the left one returns false.
        return this.left.test(obj) || this.riht.test(obj);
    }

}
