package com.talvetra.momo.protocol.http.base;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.util.Map;

/**
 * GET requests of the app's HTTP layer: doGet for the app's own hosts, doThirdPartGet for other
 * parties' hosts (sent with the caller's headers only).
 */
public class HttpApi {
    public static String doGet(String url, Map<String, String> params) throws Exception {
        return HttpClient.doGet(url, params, null);
    }

    public static String doThirdPartGet(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        return HttpClient.doGet(url, params, headers);
    }
}
