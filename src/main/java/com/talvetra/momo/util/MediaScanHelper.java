package com.talvetra.momo.util;

import android.media.MediaScannerConnection;

import java.io.File;

/** Tells the media store about a new file, so that the gallery shows it. */
public class MediaScanHelper {
    public static void notifyMediaStore(long time, File file, boolean isImage) {
        file.setLastModified(time);
        MediaScannerConnection.scanFile(MomoKit.getContext(), new String[]{file.getAbsolutePath()},
                new String[]{isImage ? "image/*" : "video/*"}, null);
    }
}
