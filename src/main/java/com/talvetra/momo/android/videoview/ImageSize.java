/*
 * Holds a width and height as integers, set once in the constructor and never range-checked.
 */
package com.talvetra.momo.android.videoview;

public class ImageSize {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
