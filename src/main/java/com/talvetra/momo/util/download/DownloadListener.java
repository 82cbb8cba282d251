package com.talvetra.momo.util.download;

import java.io.File;

/** Hears how a download of the id went. */
public interface DownloadListener {
    void onCompleted(String id, File file);

    void onFailed(String id, Exception e);
}
