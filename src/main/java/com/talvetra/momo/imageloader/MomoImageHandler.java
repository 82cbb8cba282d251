package com.talvetra.momo.imageloader;

import android.net.Uri;

/**
 * Image addresses: a full URL is used as it is; an image id becomes its download address on the
 * image host for the image type.
 */
public class MomoImageHandler {
    public static String generateUrl(String guid, int sizeType) {
        if (guid == null || guid.isEmpty() || guid.startsWith("http://") || guid.startsWith("https://")) {
            return guid;
        }
        return Uri.parse("https://img.app.example/v1/image/download").buildUpon()
                .appendQueryParameter("id", guid).appendQueryParameter("type", String.valueOf(sizeType))
                .build().toString();
    }
}
