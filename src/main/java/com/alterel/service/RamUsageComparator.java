/*
 * Comparator over AppProcess objects that orders them by getStartTime ascending, earlier start
 * first.
 */
package com.alterel.service;

import com.alterel.func.process.AppProcess;

import java.util.Comparator;

class RamUsageComparator implements Comparator {

    final LocalService service;

    private RamUsageComparator(LocalService service) {
        this.service = service;
    }

    @Override
    public int compare(Object param1Object1, Object param1Object2) {
        return compareByRam((AppProcess) param1Object1, (AppProcess) param1Object2);
    }

    public int compareByRam(AppProcess proc1, AppProcess proc2) {
        // Explicit comparisons avoid the overflow that subtracting two long times and casting to
        // int could cause; equal times give 0.
        return proc1.getStartTime() > proc2.getStartTime() ? 1 :
        (proc1.getStartTime() < proc2.getStartTime() ? -1 : 0);
    }
}
