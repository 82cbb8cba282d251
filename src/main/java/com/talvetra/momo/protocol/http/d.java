package com.talvetra.momo.protocol.http;

import android.text.TextUtils;

import com.talvetra.android.router.momo.AppConfigRouter;
import com.talvetra.momo.innergoto.callback.RequestCallback;
import com.talvetra.momo.protocol.http.core.HttpClient;

import info.xudshen.android.appasm.AppAssembler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-config API: asks the server for the configs of the given marks and hands each config handler its part.
 */
public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    /**
     * Posts the marks (and any extra params) and hands the answer's data to the handlers of each type; the callback, if
     * any, gets that data as text, or the error (without one, the error is thrown). Runs on the caller's thread.
     */
    public void a(List<String> marks, Map<String, String> extraParams, RequestCallback callback) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("marks", TextUtils.join(",", marks));
        JSONObject data;
        try {
            data = HttpClient.postForJson("https://api.app.example/v2/config/marks", params).getJSONObject("data");
        } catch (Exception e) {
            if (callback == null) {
                throw e;
            }
            callback.onError(e);
            return;
        }
        for (AppConfigRouter.Type type : AppConfigRouter.Type.values()) {
            AppAssembler.getService(AppConfigRouter.class).dispatch(type, data);
        }
        if (callback != null) {
            callback.onSuccess(data.toString());
        }
    }
}
