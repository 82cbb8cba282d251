package com.talvetra.momo.protocol.http;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.util.HashMap;
import java.util.Map;

/** Asks the server which in-app goto a link stands for; answers its "data" JSON. */
public class GotoApi {
    private static final String URL = "https://api.app.example/v1/goto/redirect";
    private static final GotoApi INSTANCE = new GotoApi();

    public static GotoApi getInstance() {
        return INSTANCE;
    }

    public String requestGoto(String url, int type) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("type", String.valueOf(type));
        return HttpClient.postForJson(URL, params).optJSONObject("data").toString();
    }

    public String requestGoto(String url, int type, double lat, double lng) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("type", String.valueOf(type));
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        return HttpClient.postForJson(URL, params).optJSONObject("data").toString();
    }
}
