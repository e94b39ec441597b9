package com.alterel.func.cache;

/**
 * Where an image key points: an installed app (its package name or installed APK) or an APK file
 * that is not installed.
 */
public enum ImageSource {
    INSTALLED_APK,
    UNINSTLLED_APK
}
