package com.talvetra.mmutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the app's utility library.
 */
public class FileUtil {
    /** The current user's folder name, put in place of "%s" in the app's folder paths. */
    public static String pathArgument;

    /** The root of external storage. */
    public static File getStorageRoot() {
        return android.os.Environment.getExternalStorageDirectory();
    }

    /** Copies src to dst, creating dst's folder; an existing dst is overwritten. */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }
}
