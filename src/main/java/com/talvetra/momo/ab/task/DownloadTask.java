package com.talvetra.momo.ab.task;

import java.io.File;

/** One resource download: its key, the temp file that it writes and the file that this becomes. */
class DownloadTask {
    final String key;
    final File tempFile;
    final File targetFile;

    DownloadTask(String key, File tempFile, File targetFile) {
        this.key = key;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
    }
}
