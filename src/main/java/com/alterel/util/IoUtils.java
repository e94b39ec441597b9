package com.alterel.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams in finally blocks, where a failure to close must not hide the real result.
 */
public class IoUtils {

    /**
     * Closes the stream if it is not null and ignores any IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Nothing useful can be done when close fails.
        }
    }
}
