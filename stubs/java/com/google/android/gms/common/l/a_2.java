/*
 * Stand-in for Google Play services' image size (com.google.android.gms.common.images.Size, called
 * here by its obfuscated name): a width and a height.
 */
package com.google.android.gms.common.l;

public class a_2 {
    private final int width;
    private final int height;

    public a_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The height. */
    public int a() {
        return height;
    }

    /** The width. */
    public int b() {
        return width;
    }
}
