/*
 * Stand-in for the xlog native logger of the MDLog SDK (not served by a registry): appends plain
 * text lines to "<prefix>_<yyyyMMdd>.xlog" in the log folder, going on in "<prefix>_<yyyyMMdd>_<n>.xlog"
 * once a file reaches the maximum size.
 */
package com.cosmos.mdlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XLogImpl implements MDLog.LogImp {
    private static volatile String logDir;
    private static volatile String prefix;
    private static volatile int level;
    private static volatile long maxFileSize = Long.MAX_VALUE;

    /** Opens logging into logDir; lines below level (an Android priority) are not written. The cache folder isn't used. */
    public static void open(boolean append, int minLevel, String cacheDir, String dir, String namePrefix) {
        level = minLevel;
        logDir = dir;
        prefix = namePrefix;
    }

    public static void appenderSetMaxFileSize(long size) {
        maxFileSize = size;
    }

    @Override
    public synchronized void write(int priority, String tag, String message) {
        if (logDir == null || priority < level) {
            return;
        }
        Date now = new Date();
        String name = prefix + "_" + new SimpleDateFormat("yyyyMMdd").format(now);
        File file = new File(logDir, name + ".xlog");
        for (int i = 1; file.length() >= maxFileSize; i++) {
            file = new File(logDir, name + "_" + i + ".xlog");
        }
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + priority + "/" + tag + ": " + message + "\n");
        } catch (IOException ignore) {
        }
    }
}
