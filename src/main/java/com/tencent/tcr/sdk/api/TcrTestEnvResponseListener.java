package com.tencent.tcr.sdk.api;

import com.android.volley.j$a;
import com.android.volley.j$b;

import org.json.JSONObject;

public final class TcrTestEnvResponseListener implements j$b {

    public final j$b responseListener;
    public final j$a errorListener;

    public TcrTestEnvResponseListener(j$b responseListener, j$a errorListener) {
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast throws ClassCastException for a non-JSONObject. Both listeners pass on, so
        // parse failures can reach the error path.
        TcrTestEnv._lambda$startSession$0(responseListener, errorListener, (JSONObject) response);
    }
}
