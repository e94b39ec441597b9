package com.alterel.download;

/**
 * How a download ended.
 */
public enum DownloadStatus {
    Succeed,
    Failed
}
