package com.talvetra.momo.router;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.protocol.http.core.HttpClient;

import java.util.HashMap;
import java.util.Map;

/** Fetches the router table newer than the one kept (KV "router_table", "router_table_version"). */
public class RouterTableServiceImpl implements RouterTableService {
    @Override
    public void refreshRouterTable() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("version", String.valueOf(KV.getInt("router_table_version", 0)));
        org.json.JSONObject data = HttpClient.postForJson("https://api.app.example/v1/router/table", p).getJSONObject("data");
        KV.putValue("router_table_version", data.getInt("version"));
        KV.putValue("router_table", data.getJSONArray("routes").toString());
    }
}
