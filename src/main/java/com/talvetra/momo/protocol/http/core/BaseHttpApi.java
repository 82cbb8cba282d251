package com.talvetra.momo.protocol.http.core;

import com.talvetra.momo.android.synctask.HttpProgressCallback;

import java.io.File;

/** The file download that the app's modules share. */
public class BaseHttpApi {
    public static void saveFile(String url, File file, HttpProgressCallback callback) throws Exception {
        HttpClient.saveFile(url, file, callback);
    }
}
