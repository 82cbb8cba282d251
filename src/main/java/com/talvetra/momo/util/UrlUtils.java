package com.talvetra.momo.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/** URL helpers. */
public class UrlUtils {
    /** The decoded query parameters of url; empty when it has none. */
    public static HashMap<String, String> getQueryParams(URL url) throws UnsupportedEncodingException {
        HashMap<String, String> params = new HashMap<>();
        String query = url.getQuery();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
