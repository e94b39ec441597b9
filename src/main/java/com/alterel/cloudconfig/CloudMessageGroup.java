/*
 * Holds an ordered list of message rule ids for one kind. The list is created only when the first
 * positive id is added.
 */
package com.alterel.cloudconfig;

import java.util.ArrayList;
import java.util.List;

class CloudMessageGroup{
    public List ids;
    final CloudMessageManager owner;

    CloudMessageGroup(final CloudMessageManager owner) {
        super();
        this.owner = owner;
        ids = null;
    }
    
    public void addId (int id) {
        // Zero and negative ids are ignored, so they never reach the lookup.
        if (id > 0) {
            if (ids == null) {
                ids = new ArrayList();
            }
            ids.add(id);
        }
    }
    
    public boolean isEmpty() {
        return ids == null || ids.size() == 0;
    }
}
