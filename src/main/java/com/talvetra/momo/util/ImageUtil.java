package com.talvetra.momo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;

/** Bitmap helpers. */
public class ImageUtil {
    /** Decodes file subsampled by powers of two so that it stays about within maxWidth x maxHeight. */
    public static Bitmap decodeScaled(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** The bitmap without left, top, right and bottom pixels at its edges; null for null. */
    public static Bitmap clipBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth() - left - right;
        int height = bitmap.getHeight() - top - bottom;
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** A filled circle of the given diameter in pixels and colour, on a transparent square. */
    public static Bitmap createCircleBitmap(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
