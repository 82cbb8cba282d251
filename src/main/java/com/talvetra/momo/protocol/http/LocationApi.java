package com.talvetra.momo.protocol.http;

import android.location.Location;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.util.HashMap;
import java.util.Map;

/** Uploads the user's location fixes to the location server. */
public class LocationApi {
    private static final String URL = "https://api.app.example/v1/location/upload";
    private static final LocationApi INSTANCE = new LocationApi();

    public static LocationApi getInstance() {
        return INSTANCE;
    }

    /** Returns the server's answer code (0: stored); an error answer throws. */
    public int uploadLocation(Location location, double latitude, double longitude, float accuracy, int type) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        params.put("acc", String.valueOf(accuracy));
        params.put("type", String.valueOf(type));
        return HttpClient.postForJson(URL, params).optInt("ec");
    }
}
