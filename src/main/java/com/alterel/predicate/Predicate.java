/*
 * Single-method test over an untyped object, which the And, Or and Not predicates combine.
 */
package com.alterel.predicate;

public interface Predicate {

    public boolean test(Object obj);

}
