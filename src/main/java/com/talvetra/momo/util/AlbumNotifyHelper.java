package com.talvetra.momo.util;

import android.os.Environment;

import java.io.File;

/** The app's album folder (Pictures/talvetra on shared storage). */
public class AlbumNotifyHelper {
    private static final AlbumNotifyHelper INSTANCE = new AlbumNotifyHelper();

    public static AlbumNotifyHelper getAblumNotifyHelper() {
        return INSTANCE;
    }

    public String getAlbumDirPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "talvetra");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
