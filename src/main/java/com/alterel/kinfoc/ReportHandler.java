/*
 * Receives ReportData through handle, which does nothing.
 */
package com.alterel.kinfoc;

public class ReportHandler {

    public void handle(ReportData report) {
    }

}
