/*
 * Volley response listener that wraps a response listener and an error listener, and passes each
 * response, cast to JSONObject, together with both listeners to TcrTestEnv.deliverSessionResponse.
 */
package com.tencent.tcr.sdk.api;

import com.android.volley.Response;

import org.json.JSONObject;

public final class TcrTestEnvResponseListener implements Response.Listener {

    public final Response.Listener responseListener;
    public final Response.ErrorListener errorListener;

    public TcrTestEnvResponseListener(Response.Listener responseListener, Response.ErrorListener errorListener) {
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void onResponse(Object response) {
        // A response that is not a JSONObject throws ClassCastException at this cast.
        TcrTestEnv.deliverSessionResponse(responseListener, errorListener, (JSONObject) response);
    }
}
