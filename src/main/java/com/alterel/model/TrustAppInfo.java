package com.alterel.model;

/**
 * An app on the trust list: its label and the package path its icon is loaded from.
 */
public class TrustAppInfo {

    private final String label;
    private final String path;

    public TrustAppInfo(String label, String path) {
        this.label = label;
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }
}
