package com.talvetra.momo.protocol.http.core;

import com.talvetra.http.client.HttpFileEntity;

import java.util.Map;

/**
 * The app's API base: the AB-test parameter that HttpClient sends with every request (header
 * "X-Abtest"), the image host and file downloads.
 */
public class HttpApi {
    private static volatile String abConfigParam = "";

    public static String getImageHost() {
        return "https://img.app.example";
    }

    /**
     * Opens a file download. The servers' encrypted transfer (shouldEncrypt) isn't had here, so
     * every file comes plain.
     */
    public static HttpFileEntity getFileGETEntity(String url, Map params, Map headers, boolean shouldEncrypt) throws Exception {
        return HttpClient.getFileEntity(url, params, headers);
    }

    public static void setAbConfigParam(String param) {
        abConfigParam = param == null ? "" : param;
    }

    public static String getAbConfigParam() {
        return abConfigParam;
    }
}
