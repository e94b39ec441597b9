/*
 * Predicate that is true only when both wrapped predicates accept the object.
 */
package com.alterel.predicate;

public class AndPredicate implements Predicate {

    Predicate left;
    Predicate riht;

    public AndPredicate(Predicate left, Predicate right) {
        this.left = left;
        this.riht = right;
    }

    @Override
    public boolean test(Object obj) {
        // Short-circuits: the right predicate is not called when the left one returns false.
        return this.left.test(obj) && this.riht.test(obj);
    }

}
