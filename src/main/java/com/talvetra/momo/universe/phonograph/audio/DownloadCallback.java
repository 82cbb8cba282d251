package com.talvetra.momo.universe.phonograph.audio;

import java.io.File;

public interface DownloadCallback {
    void onStart();

    void onSuccess(File audioFile);

    void onFailed();
}
