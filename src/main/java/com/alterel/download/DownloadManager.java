package com.alterel.download;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads small files (images) over HTTP on a few worker threads. The bytes go to the listener
 * and, when a file is given, are also stored in that file. It counts the downloads that callers
 * asked for and the ones they skipped.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final int THREADS = 3;
    private static final int TIMEOUT_MS = 20000;

    private static DownloadManager instance = null;

    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    private final AtomicInteger requestedCount = new AtomicInteger();
    private final AtomicInteger skippedCount = new AtomicInteger();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * A caller needed a file it did not have and is downloading it.
     */
    public void onDownloadRequested() {
        requestedCount.incrementAndGet();
    }

    /**
     * A caller needed a file it did not have but was not allowed to download it.
     */
    public void onDownloadSkipped() {
        skippedCount.incrementAndGet();
    }

    /**
     * Queues a download of url. The result goes to listener under key, carrying tag. When file is
     * not null, the bytes are written to it too (through a temporary file, so a partial download
     * never stands under its name). Returns the request id used in the progress calls.
     */
    public int download(final DownloadListener listener, final String key, final String url,
                        final File file, final Object tag) {
        final int requestId = nextRequestId.getAndIncrement();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = fetch(requestId, listener, key, url);
                if (data != null && file != null) {
                    store(data, file);
                }
                if (listener != null) {
                    listener.onComplete(key, new DownloadResult(
                            data != null ? DownloadStatus.Succeed : DownloadStatus.Failed, tag, data));
                }
            }
        });
        return requestId;
    }

    private static byte[] fetch(int requestId, DownloadListener listener, String key, String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long read = 0;
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                read += count;
                if (listener != null) {
                    listener.onProgress(requestId, key, read, total);
                }
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void store(byte[] data, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(data);
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot store " + file, e);
            temp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
