package com.talvetra.momo.protocol.http;

import com.talvetra.momo.group.bean.Group;
import com.talvetra.momo.protocol.http.core.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The group API. */
public class GroupApi {
    private static final GroupApi INSTANCE = new GroupApi();

    public static GroupApi getInstance() {
        return INSTANCE;
    }

    /** Fills group with the server's profile of gid; 0 once filled. A server error throws. */
    public int fetchGroup(String gid, Group group) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("gid", gid);
        JSONObject data = HttpClient.postForJson("https://api.app.example/v1/group/profile", p).getJSONObject("data");
        group.gid = data.getString("gid");
        group.name = data.optString("name");
        group.memberCount = data.optInt("member_count");
        return 0;
    }
}
