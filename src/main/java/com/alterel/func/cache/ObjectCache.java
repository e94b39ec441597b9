/*
 * Interface for object caches: get, remove, replace, clear and list values.
 */
package com.alterel.func.cache;

import java.util.Collection;

public interface ObjectCache {
    Collection values();

    void remove(Object obj);

    boolean replace(Object obj, Object obj2);

    Object get(Object obj);

    void clear();
}
