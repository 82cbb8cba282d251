/*
 * Volley error listener that wraps another error listener and, on each error, hands both the
 * wrapped listener and the error to TcrTestEnv.deliverSessionError.
 */
package com.tencent.tcr.sdk.api;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public final class TcrTestEnvErrorListener implements Response.ErrorListener {

    public final Response.ErrorListener errorListener;

    public TcrTestEnvErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        TcrTestEnv.deliverSessionError(errorListener, error);
    }
}
