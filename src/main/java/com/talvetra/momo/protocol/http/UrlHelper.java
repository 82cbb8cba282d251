package com.talvetra.momo.protocol.http;

import android.net.Uri;

/**
 * Query helpers for the app's URLs.
 */
public class UrlHelper {

    /** The url with key=value added to its query. */
    public static String appendParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
