package com.alterel.cover.data;

/**
 * One entry of the packed notify config file: a package named by its String.hashCode().
 */
public class NotifyConfig {

    /**
     * The hash code of the package name.
     */
    public int count;

    public NotifyConfig(int count) {
        this.count = count;
    }
}
