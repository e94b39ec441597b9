package com.alterel.kinfoc;

/**
 * One report row: its table and its "k=v&k=v" content.
 */
public class ReportData {
    public final String table;
    public final String content;

    public ReportData(String table, String content) {
        this.table = table;
        this.content = content;
    }
}
