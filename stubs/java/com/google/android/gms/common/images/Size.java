/*
 * Stand-in for Google Play services' image size (com.google.android.gms.common.images.Size): a width
 * and a height.
 */
package com.google.android.gms.common.images;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The height. */
    public int getHeight() {
        return height;
    }

    /** The width. */
    public int getWidth() {
        return width;
    }
}
