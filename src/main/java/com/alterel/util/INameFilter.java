package com.alterel.util;

/**
 * Chooses which entries a directory listing returns (FileOps.listFiles).
 */
public interface INameFilter {

    /**
     * True to keep the entry with this name (a name, not a path) in the listing.
     */
    boolean accept(String name);
}
