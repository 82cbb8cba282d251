package com.talvetra.momo.protocol.http;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.util.HashMap;
import java.util.Map;

/** The nearby list's ad API. */
public class NearbyAdApi {
    private static final NearbyAdApi INSTANCE = new NearbyAdApi();

    public static NearbyAdApi getInstance() {
        return INSTANCE;
    }

    /** Reports an action on the ad; a server error throws. */
    public void reportAd(String adId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("adid", adId);
        HttpClient.postForJson("https://api.app.example/v1/nearby/ad/report", params);
    }
}
