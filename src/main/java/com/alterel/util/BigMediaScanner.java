/*
 * Scans the media store for files under a directory and logs how many audio, video and image files
 * exceed per-type size limits, plus the first oversized file of each kind. A request comes in
 * through process or scanTarget, and scanDirectory queries the content resolver. Each row goes to
 * countMediaFile, which picks a bucket with classifyMedia, and logSummary then writes the tallies.
 * Counters and remembered paths are instance fields shared by these methods. They are cleared
 * before and after each scan, so each summary covers one directory.
 */
package com.alterel.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.util.ScanListener;

import java.io.File;

class BigMediaScanner implements ScanListener {
    /**
     * Sizes are in bytes and must be strictly greater than the limit: audio above 1048576 (1 MiB),
     * images above 512000 (500 KiB), video above 2097152 (2 MiB).
     */
    private long audioThreshold = 1048576;
    private int audioCount = 0;
    private long bigAudioSize = 0;
    private String bigAudioPath = null;
    private long bigImageSize = 0;
    private String bigImagePath = null;
    private long bigVideoSize = 0;
    private String bigVideoPath = null;
    private long imageThreshold = 512000;
    private int imageCount = 0;
    private ContentResolver resolver = null;
    private long videoThreshold = 2097152;
    private int videoCount = 0;

    BigMediaScanner() {
    }

    @Override
    public void process(Object object) {
        // The argument must be a ReportRequest; any other type throws ClassCastException here.
        scanTarget((ReportRequest) object);
    }

    public void scanTarget(ReportRequest request) {
        // Null requests and empty paths are ignored without any log output.
        if (request != null && !TextUtils.isEmpty(request.path)) {
            scanDirectory(request);
        }
    }

    /**
     * The query relies on MediaStore.Files, which first appeared in API level 11.
     */
    @TargetApi(11)
    private void scanDirectory(ReportRequest request) {
        assert request != null;
        // A path that does not exist or is a plain file produces no query and no log output.
        if (new File(request.path).exists() && new File(request.path).isDirectory()) {
            // The resolver is fetched once and cached; if the application context returns none,
            // the scan is skipped.
            if (this.resolver == null) {
                ContentResolver resolver = MoSecurityApplication.getInstance().getApplicationContext().getContentResolver();
                if (resolver == null) {
                    return;
                }
                this.resolver = resolver;
            }
            resetCounters();
            Cursor cursor = null;
            try {
                // All media files whose path lies below the given directory
                cursor = this.resolver.query(MediaStore.Files.getContentUri("external"), new String[]{"_data", "_size", "mime_type", "media_type"}, "format!=12289 AND _data>? AND _data<?", new String[]{UpdateConfig.appendSlash(request.path), UpdateConfig.pathUpperBound(request.path)}, null);
                // Columns are read by index, so 0 to 3 must stay in the projection order: path,
                // size, MIME type, media type.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        countMediaFile(cursor.getString(0), cursor.getLong(1), cursor.getString(2), cursor.getInt(3));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                // A failing query or cursor is only printed; the summary below still logs whatever
                // was counted before the failure.
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            logSummary(request.path);
            // Clearing again after logging keeps this scan's paths from staying in memory until
            // the next request.
            resetCounters();
        }
    }

    /**
     * Counts a row only when its size is above the limit for its kind, and keeps the first such
     * row in cursor order rather than the largest. Example: images of 600000 and then 900000 bytes
     * give imageCount 2, with bigImagePath set to the 600000-byte file. An image of exactly 512000
     * bytes is not counted.
     */
    private void countMediaFile(String path, long size, String mimeType, int mediaType) {
        switch (classifyMedia(mimeType, mediaType)) {
            case AUDIO:
                if (size > this.audioThreshold) {
                    this.audioCount++;
                    if (TextUtils.isEmpty(this.bigAudioPath)) {
                        this.bigAudioPath = path;
                        this.bigAudioSize = size;
                        return;
                    }
                    return;
                }
                return;
            case VIDEO:
                if (size > this.videoThreshold) {
                    this.videoCount++;
                    if (TextUtils.isEmpty(this.bigVideoPath)) {
                        this.bigVideoPath = path;
                        this.bigVideoSize = size;
                        return;
                    }
                    return;
                }
                return;
            case IMAGE:
                if (size > this.imageThreshold) {
                    this.imageCount++;
                    if (TextUtils.isEmpty(this.bigImagePath)) {
                        this.bigImagePath = path;
                        this.bigImageSize = size;
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void logSummary(String dir) {
        // Logged at debug level under the BigMedia tag; a detail line for a kind appears only if
        // that kind had at least one oversized file.
        CmLogger.logWithTagD("BigMedia", "BigImage: " + this.imageCount + " BigAudio: " + this.audioCount + " BigVideo: " + this.videoCount + " path: " + dir);
        if (!TextUtils.isEmpty(this.bigImagePath)) {
            CmLogger.logWithTagD("BigMedia", "BigImage. Size: " + this.bigImageSize + " Path: " + this.bigImagePath);
        }
        if (!TextUtils.isEmpty(this.bigAudioPath)) {
            CmLogger.logWithTagD("BigMedia", "BigAudio. Size: " + this.bigAudioSize + " Path: " + this.bigAudioPath);
        }
        if (!TextUtils.isEmpty(this.bigVideoPath)) {
            CmLogger.logWithTagD("BigMedia", "BigVideo. Size: " + this.bigVideoSize + " Path: " + this.bigVideoPath);
        }
    }

    private void resetCounters() {
        this.imageCount = 0;
        this.audioCount = 0;
        this.videoCount = 0;
        this.bigImageSize = 0;
        this.bigAudioSize = 0;
        this.bigVideoSize = 0;
        this.bigImagePath = null;
        this.bigAudioPath = null;
        this.bigVideoPath = null;
    }

    /**
     * Values 1, 2 and 3 are the MediaStore media_type codes for image, audio and video; any other
     * value, such as 0, falls back to the MIME type.
     */
    private MediaType classifyMedia(String mimeType, int mediaType) {
        switch (mediaType) {
            case 1:
                return MediaType.IMAGE;
            case 2:
                return MediaType.AUDIO;
            case 3:
                return MediaType.VIDEO;
            default:
                return classifyMimeType(mimeType);
        }
    }

    /**
     * Only the top-level prefix matters, so "image/png" maps to IMAGE; null or empty types and
     * unknown prefixes map to OTHER.
     */
    private MediaType classifyMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return MediaType.OTHER;
        }
        if (mimeType.startsWith("image/")) {
            return MediaType.IMAGE;
        }
        if (mimeType.startsWith("audio/")) {
            return MediaType.AUDIO;
        }
        if (mimeType.startsWith("video/")) {
            return MediaType.VIDEO;
        }
        return MediaType.OTHER;
    }
}
