package com.talvetra.android.router.share;

import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.util.WebShareParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each web share to the API server; a server error throws.
 */
public class ShareRouterServiceImpl implements ShareRouterService {

    @Override
    public String share(String shareType, WebShareParams params) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("type", shareType);
        form.put("url", params.linkUrl);
        form.put("title", params.title);
        form.put("text", params.text);
        form.put("pic", params.picUrl);
        form.put("fromkey", params.fromKey);
        return HttpClient.postForJson("https://api.app.example/v1/share/web", form).optString("em");
    }
}
