package com.alterel.model;

/**
 * An APK file on storage. A broken one cannot be parsed, so no icon can be read from it.
 */
public class ApkInfo {

    private final String path;
    private final boolean broken;

    public ApkInfo(String path, boolean broken) {
        this.path = path;
        this.broken = broken;
    }

    public boolean isBroken() {
        return broken;
    }

    public String getPath() {
        return path;
    }
}
