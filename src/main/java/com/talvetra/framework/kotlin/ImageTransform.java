package com.talvetra.framework.kotlin;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * A change that an image request makes to the loaded image.
 */
public abstract class ImageTransform {
    abstract Transformation<Bitmap> toGlide();

    /** A transformation of the caller's own. */
    public static class Custom extends ImageTransform {
        private final Transformation<Bitmap> transformation;

        public Custom(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
        }

        @Override
        Transformation<Bitmap> toGlide() {
            return transformation;
        }
    }
}
