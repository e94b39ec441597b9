/*
 * Holds strings as a last-in-first-out stack split into pages of at most 24, with the newest page
 * at the head of a linked list. push appends items in order, opening a new head page whenever the
 * current one is full. pop removes the last item of the head page and drops the page once it
 * empties.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class StringPageStack {

    LinkedList pages = null;


    public void push(List paths) {
        if (paths == null) return;
        if (paths.isEmpty()) return;
        if (pages == null) {
            pages = new LinkedList();
        }
        List cur = null;
        if (pages.isEmpty()) {
            cur = new ArrayList();
            pages.addFirst(cur);
        } else {
            cur = (List) pages.peek();
            if (cur.size() >= 24) {
                cur = new ArrayList();
                pages.addFirst(cur);
            }
        }

        // each page holds at most 24 entries
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            if (cur.size() >= 24) {
                cur = new ArrayList();
                pages.addFirst(cur);
            }
            cur.add(it.next());
        }
    }


    public String pop() {
        String ret = null;
        if (isEmpty()) return ret;
        List cur = (List) pages.peek();
        int i = cur.size() - 1;
        ret = (String) cur.get(i);
        cur.remove(i);
        if (cur.isEmpty()) {
            pages.removeFirst();
        }
        return ret;
    }


    public boolean isEmpty() {
        boolean ret = true;
        if (pages == null || pages.isEmpty()) return ret;
        // No page is kept empty, so with more than one page the stack holds at least one entry.
        if (pages.size() > 1) {
            ret = false;
        } else {
            List cur = (List) pages.peek();
            ret = (cur == null || cur.isEmpty());
        }
        return ret;
    }
}
