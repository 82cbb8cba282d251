package com.talvetra.momo;

import com.talvetra.momo.protocol.http.base.HttpApi;

import java.util.Map;

/** The ads' server calls. */
public class AdRepository {
    private static final AdRepository INSTANCE = new AdRepository();

    public static AdRepository getInstance() {
        return INSTANCE;
    }

    public String doGet(String url) throws Exception {
        return HttpApi.doGet(url, null);
    }

    public String doThirdPartGet(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        return HttpApi.doThirdPartGet(url, params, headers);
    }
}
