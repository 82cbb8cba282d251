package com.talvetra.momo.imageloader;

import com.talvetra.mmutil.HashUtil;
import com.talvetra.momo.AppDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The app's image files: "<hash of the URL>_<type>.jpg_" in the image cache folder. */
public class ImageFileUtils {

    public static File getImageFile(String url, int type) {
        return new File(AppDirs.imgCacheDir(), HashUtil.hash(url) + "_" + type + ".jpg_");
    }

    public static String getImagePath(String url, int type) {
        return getImageFile(url, type).getAbsolutePath();
    }

    public static ArrayList<File> getCacheFiles() {
        File[] files = AppDirs.imgCacheDir().listFiles(File::isFile);
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
