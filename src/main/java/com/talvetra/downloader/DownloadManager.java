package com.talvetra.downloader;

/**
 * The app's downloader under the name that the network receiver uses: the one instance of b.
 */
public class DownloadManager extends b {

    public static DownloadManager getInstance() {
        return (DownloadManager) b();
    }
}
