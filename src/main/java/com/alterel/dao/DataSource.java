/*
 * Contract for a source that resolves a storage path from a name, reports its item count and
 * returns all of its items.
 */
package com.alterel.dao;

import android.content.Context;

import java.util.List;

public interface DataSource {
    
    String resolvePath(Context context, String name);

    int count();

    List getAll();
}
