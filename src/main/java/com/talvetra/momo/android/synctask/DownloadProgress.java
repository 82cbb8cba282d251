/*
 * Keeps the latest totals, connection and state flags reported through onProgress, so callers can
 * poll a download's status from the public fields.
 */
package com.talvetra.momo.android.synctask;

import java.net.HttpURLConnection;

public class DownloadProgress implements HttpProgressCallback {
    public long currentBytes;
    public boolean paused;
    private HttpURLConnection connection;
    public boolean cancelled;
    public boolean running;
    public long totalBytes;

    @Override
    public void onProgress(long total, long current, int state, HttpURLConnection httpURLConnection) {
        this.totalBytes = total;
        this.currentBytes = current;
        this.connection = httpURLConnection;
        // State 4 sets running and clears paused, 2 sets paused and running, and 5 sets running
        // and cancelled. Any other state clears paused and running. cancelled is never reset here.
        if (state == 4) {
            this.paused = false;
            this.running = true;
        } else if (state == 2) {
            this.paused = true;
            this.running = true;
        } else if (state == 5) {
            this.running = true;
            this.cancelled = true;
        } else {
            this.paused = false;
            this.running = false;
        }
    }
}
