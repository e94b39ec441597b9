package com.base.config;

/**
 * Build features. This build is the international one: it uses the international server
 * addresses and Google Cloud Messaging push.
 */
public class FeatureSwitch {

    /** True only in builds for mainland China. */
    private static final boolean CN_BUILD = false;

    /**
     * True in builds for mainland China, which use their own server addresses.
     */
    public static boolean isCn() {
        return CN_BUILD;
    }

    /**
     * True when GCM push registration and reports are on: builds outside mainland China.
     */
    public static boolean isEnabled() {
        return !CN_BUILD;
    }
}
