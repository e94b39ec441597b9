package com.alterel.func.cache;

/**
 * Builds the tag that names one request: the image key and the size it is shown at.
 */
public class ImageKeyGenerator {

    public static String generate(String key, ImageSpec spec) {
        return key + "@" + spec.width + "x" + spec.height;
    }
}
