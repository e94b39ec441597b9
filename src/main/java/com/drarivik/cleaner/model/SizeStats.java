/*
 * Holds two size totals, cache and data, as public fields that start at zero.
 */
package com.drarivik.cleaner.model;

public class SizeStats {
    public long cacheSize = 0;
    public long dataSize = 0;

    public SizeStats() {
    }
}
