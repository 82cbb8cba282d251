package com.talvetra.momo.protocol.http;

import com.talvetra.momo.protocol.http.core.HttpClient;

import org.json.JSONObject;

/** The login API: the one-tap login config. A server error throws its message. */
public class LoginApi {
    private static final LoginApi INSTANCE = new LoginApi();

    public static LoginApi getInstance() {
        return INSTANCE;
    }

    /** The config's data, with "enable_quick_login". */
    public JSONObject getQuickLoginConfig() throws Exception {
        return HttpClient.postForJson("https://api.app.example/v1/login/quick/config", null).getJSONObject("data");
    }
}
