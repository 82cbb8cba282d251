package com.talvetra.momo.android.synctask;

import java.net.HttpURLConnection;

/**
 * Receives total and uploaded sizes, a progress value and the live connection.
 */
public interface HttpProgressCallback {
    /**
     * Callback interface for reporting progress of an HTTP connection.
     */
    void onProgress(long totalSize, long uploaded, int progress, HttpURLConnection connectionHandle);
}
