package com.talvetra.momo.util;

import android.graphics.Bitmap;

import com.talvetra.momo.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves bitmaps into the app's folders by kind: 4 is a map thumbnail (AppDirs.mapDir()). */
public class BitmapStore {
    /** Writes bitmap as name + ".jpg_"; png keeps it lossless. */
    public static File save(String name, Bitmap bitmap, int type, boolean png) throws IOException {
        File dir;
        if (type == 4) {
            dir = AppDirs.mapDir();
        } else {
            throw new IllegalArgumentException("no folder for type " + type);
        }
        File file = new File(dir, name + ".jpg_");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
