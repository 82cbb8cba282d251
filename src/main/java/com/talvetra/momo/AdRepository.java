package com.talvetra.momo;

import com.talvetra.momo.bean.ADEntity;
import com.talvetra.momo.protocol.http.base.HttpApi;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/** The ads' server calls. */
public class AdRepository {
    private static final AdRepository INSTANCE = new AdRepository();

    public static AdRepository getInstance() {
        return INSTANCE;
    }

    /** The rewarded video ad for the source (the game that gives the award). */
    public ADEntity loadAd(String source, String playFinishedCallback, String referer, String ext) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("source", source == null ? "" : source);
        p.put("play_finished_callback", playFinishedCallback == null ? "" : playFinishedCallback);
        p.put("referer", referer == null ? "" : referer);
        p.put("ext", ext == null ? "" : ext);
        String data = HttpClient.postForJson("https://api.app.example/v1/ad/award/video", p).getJSONObject("data").toString();
        return GsonUtils.g().fromJson(data, ADEntity.class);
    }

    public String doGet(String url) throws Exception {
        return HttpApi.doGet(url, null);
    }

    public String doThirdPartGet(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        return HttpApi.doThirdPartGet(url, params, headers);
    }
}
