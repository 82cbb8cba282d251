package com.talvetra.momo.protocol.http;

import com.talvetra.momo.protocol.http.core.HttpClient;

import java.util.HashMap;
import java.util.Map;

/** The user API: block, report and search users. A server error throws its message. */
public class UserApi {
    private static final String HOST = "https://api.app.example";
    private static final UserApi INSTANCE = new UserApi();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    public void blockUser(String momoid, String reason) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("remoteid", momoid);
        p.put("reason", reason == null ? "" : reason);
        HttpClient.postForJson(HOST + "/v1/user/relation/block", p);
    }

    /** Blocks with a remark; addToBlacklist says whether the server also blacklists the user. */
    public void blockUser(String momoid, String remark, boolean addToBlacklist) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("remoteid", momoid);
        p.put("remark", remark == null ? "" : remark);
        p.put("blacklist", addToBlacklist ? "1" : "0");
        HttpClient.postForJson(HOST + "/v1/user/relation/block", p);
    }

    public void reportUser(String momoid, String type, String content) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("remoteid", momoid);
        p.put("type", type == null ? "" : type);
        p.put("content", content == null ? "" : content);
        HttpClient.postForJson(HOST + "/v1/user/report", p);
    }

    /** The momoid of the user with this number, or "" when there is none. */
    public String searchMomoid(String number) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("number", number);
        return HttpClient.postForJson(HOST + "/v1/user/search", p).getJSONObject("data").optString("momoid", "");
    }
}
