package com.talvetra.momo.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Remembers when each file was handed to the media scanner, by its absolute path. */
public class MediaScanRecorder {
    private static final MediaScanRecorder INSTANCE = new MediaScanRecorder();

    private final Map<String, Long> records = new HashMap<>();

    public static MediaScanRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(long time, File file) {
        records.put(file.getAbsolutePath(), time);
    }

    /** When the file was last recorded, or 0 if it never was. */
    public synchronized long getRecordTime(File file) {
        Long time = records.get(file.getAbsolutePath());
        return time == null ? 0 : time;
    }
}
