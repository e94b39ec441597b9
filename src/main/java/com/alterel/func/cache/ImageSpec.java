package com.alterel.func.cache;

/**
 * The size an image is shown at; 0 keeps the size it is loaded with.
 */
public class ImageSpec {

    private static final ImageSpec DEFAULT = new ImageSpec(0, 0);

    public final int width;
    public final int height;

    public ImageSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ImageSpec getDefault() {
        return DEFAULT;
    }
}
