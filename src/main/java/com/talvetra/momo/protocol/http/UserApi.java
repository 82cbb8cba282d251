package com.talvetra.momo.protocol.http;

import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.service.bean.user.AlbumRecommendBean;
import com.talvetra.momo.service.bean.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user API: block, report and search users, and the album's recommended photos. A server error throws its message. */
public class UserApi {
    private static final String HOST = "https://api.app.example";
    private static final UserApi INSTANCE = new UserApi();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    /** The photos recommended for the head of the album. */
    public List<AlbumRecommendBean> getAlbumRecommends() throws Exception {
        JSONArray list = HttpClient.postForJson(HOST + "/v1/album/recommend", new HashMap<String, String>())
                .getJSONObject("data").getJSONArray("list");
        List<AlbumRecommendBean> result = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            AlbumRecommendBean bean = new AlbumRecommendBean();
            bean.thumbUrl = item.optString("thumb_url", null);
            JSONObject tag = item.optJSONObject("tag");
            if (tag != null) {
                bean.tag = new AlbumRecommendBean.Tag();
                bean.tag.text = tag.optString("text");
                bean.tag.color = tag.optString("color", null);
            }
            result.add(bean);
        }
        return result;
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

    /** Fills the user's name, sex and bound phone from the server; source names who asks. */
    public void refreshUser(User user, String source) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("remoteid", user.momoid);
        p.put("source", source);
        JSONObject data = HttpClient.postForJson(HOST + "/v1/user/profile", p).getJSONObject("data");
        user.name = data.optString("name", user.name);
        user.sex = data.optString("sex", user.sex);
        user.phoneNumber = data.optString("phone", "");
        user.areaCode = data.optString("countrycode", "");
    }
}
