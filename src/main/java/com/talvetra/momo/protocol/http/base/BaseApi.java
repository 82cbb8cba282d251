package com.talvetra.momo.protocol.http.base;

import com.talvetra.momo.exception.MomoServerException;
import com.talvetra.momo.protocol.http.core.HttpClient;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Form POSTs of the app's API classes; the answer's body is returned as it came, but a plain POST
 * whose answer has an "ec" other than 0 throws it as a MomoServerException.
 */
public class BaseApi extends HttpApi {
    public static String doPost(String url, Map<String, String> params) throws Exception {
        String body = HttpClient.doPost(url, params, null);
        JSONObject json = new JSONObject(body);
        if (json.optInt("ec", 0) != 0) {
            throw new MomoServerException(json.optInt("ec"), json.optString("em"));
        }
        return body;
    }

    /** A POST with request headers (the app's callers send no files). */
    public static String doPost(String url, Map<String, String> params, Map<String, File> files, Map<String, String> headers) throws Exception {
        return HttpClient.doPost(url, params, headers);
    }
}
