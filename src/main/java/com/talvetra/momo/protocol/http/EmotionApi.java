package com.talvetra.momo.protocol.http;

import android.net.Uri;

import com.talvetra.momo.android.synctask.HttpProgressCallback;
import com.talvetra.momo.protocol.http.core.HttpClient;

import java.io.File;

/** The emotion store's API. */
public class EmotionApi {
    private static final EmotionApi INSTANCE = new EmotionApi();

    public static EmotionApi getInstance() {
        return INSTANCE;
    }

    /** Downloads emotion name of package id into file; a missing emotion throws. */
    public void downloadEmotion(String name, String id, File file, HttpProgressCallback callback, boolean special) throws Exception {
        String url = Uri.parse("https://api.app.example/v1/emotion/download").buildUpon()
                .appendQueryParameter("id", id).appendQueryParameter("name", name)
                .appendQueryParameter("special", special ? "1" : "0").build().toString();
        HttpClient.saveFile(url, file, callback);
    }
}
