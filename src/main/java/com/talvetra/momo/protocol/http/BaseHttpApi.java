package com.talvetra.momo.protocol.http;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.util.Map;

/** The form POST that the app's API classes share. */
public class BaseHttpApi {
    public static String doPost(String url, Map<String, String> params) throws Exception {
        return HttpClient.doPost(url, params);
    }
}
