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
    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static File getStorageRoot() {
        return android.os.Environment.getExternalStorageDirectory();
    }

    /** The app's folder on external storage. */
    public static File getAppDir() {
        return new File(getStorageRoot(), "talvetra");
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

    /** A byte count for display: "512B", "1.5K", "2.3M", "1.0G". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f%s", size, units[unit]);
    }

    /** The whole file as UTF-8 text. */
    public static String readText(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Replaces the file's content with the text (UTF-8), creating its folder. */
    public static void writeText(File file, String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        java.nio.file.Files.write(file.toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static void writeString(File file, String text) throws IOException {
        writeText(file, text);
    }

    public static void writeStr(File file, String text) throws IOException {
        writeText(file, text);
    }

    public static String readStr(File file) throws IOException {
        return readText(file);
    }

    /** The file of that name in the folder. */
    public static File getFile(File dir, String name) {
        return new File(dir, name);
    }
}
