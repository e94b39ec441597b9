/*
 * Callback interface with one run method that takes no arguments.
 */
package com.alterel.kinfoc.floatingwindow;

public interface ReportCallback {
    void run();
}
