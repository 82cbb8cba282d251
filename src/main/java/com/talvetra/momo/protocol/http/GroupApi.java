package com.talvetra.momo.protocol.http;

import com.talvetra.momo.group.audio.data.api.response.GroupAudioUser;
import com.talvetra.momo.group.bean.Group;
import com.talvetra.momo.protocol.http.core.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

    /** The members of group gid who are online now, for a group audio-chat invitation. */
    public List<GroupAudioUser> getAudioOnlineMembers(String gid) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("gid", gid);
        JSONArray list = HttpClient.postForJson("https://api.app.example/v1/group/audio/online_members", p)
                .getJSONObject("data").getJSONArray("list");
        List<GroupAudioUser> users = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            users.add(new GroupAudioUser(u.getString("momoid"), u.optString("name"), u.optString("avatar"),
                    u.optString("group_card"), u.optString("remark")));
        }
        return users;
    }

    /** Invites the members (momoids) of group gid to its audio chat. */
    public void inviteAudioMembers(String gid, List<String> momoids) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("gid", gid);
        p.put("momoids", String.join(",", momoids));
        HttpClient.postForJson("https://api.app.example/v1/group/audio/invite", p);
    }
}
