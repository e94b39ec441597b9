package com.alterel.download;

/**
 * Outcome of one download: its status, the caller's tag and the downloaded bytes (null on
 * failure).
 */
public class DownloadResult {

    private final DownloadStatus status;
    private final Object tag;
    private final byte[] data;

    public DownloadResult(DownloadStatus status, Object tag, byte[] data) {
        this.status = status;
        this.tag = tag;
        this.data = data;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public Object getTag() {
        return tag;
    }

    public byte[] getData() {
        return data;
    }
}
