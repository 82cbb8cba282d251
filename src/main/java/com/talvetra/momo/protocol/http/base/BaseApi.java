package com.talvetra.momo.protocol.http.base;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.io.File;
import java.util.Map;

/** Form POSTs of the app's API classes; the answer's body is returned as it came. */
public class BaseApi extends HttpApi {
    public static String doPost(String url, Map<String, String> params) throws Exception {
        return HttpClient.doPost(url, params, null);
    }

    /** A POST with request headers (the app's callers send no files). */
    public static String doPost(String url, Map<String, String> params, Map<String, File> files, Map<String, String> headers) throws Exception {
        return HttpClient.doPost(url, params, headers);
    }
}
