package com.alterel.util;

/**
 * One junk-report request passed through TaskDispatcher's queues to ReportHandler and
 * BigMediaScanner.
 */
class ReportRequest {
    final JunkType type;
    final int sid;
    final String path;
    final Callback callback;
    /** True when the path is to be deleted (through root) before it is reported. */
    final boolean flag;

    ReportRequest(JunkType type, int sid, String path, Callback callback, boolean flag) {
        this.type = type;
        this.sid = sid;
        this.path = path;
        this.callback = callback;
        this.flag = flag;
    }
}
