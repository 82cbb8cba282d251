package com.talvetra.momo.protocol.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.io.File;

/** The map API: static map images of a coordinate. */
public class MapApi {
    private static final MapApi INSTANCE = new MapApi();

    public static MapApi getInstance() {
        return INSTANCE;
    }

    /** The map of the app's service area (its own tiles). */
    public Bitmap fetchAreaMap(double lat, double lng, int zoom, int width, int height) throws Exception {
        return fetch(lat, lng, zoom, width, height, true);
    }

    public Bitmap fetchMap(double lat, double lng, int zoom, int width, int height) throws Exception {
        return fetch(lat, lng, zoom, width, height, false);
    }

    private Bitmap fetch(double lat, double lng, int zoom, int width, int height, boolean area) throws Exception {
        String url = Uri.parse("https://api.app.example/v1/map/static").buildUpon()
                .appendQueryParameter("lat", String.valueOf(lat)).appendQueryParameter("lng", String.valueOf(lng))
                .appendQueryParameter("zoom", String.valueOf(zoom)).appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height)).appendQueryParameter("area", area ? "1" : "0")
                .build().toString();
        File tmp = File.createTempFile("map", ".png");
        try {
            HttpClient.saveFile(url, tmp, null);
            return BitmapFactory.decodeFile(tmp.getAbsolutePath());
        } finally {
            tmp.delete();
        }
    }
}
