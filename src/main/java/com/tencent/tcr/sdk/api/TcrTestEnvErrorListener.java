package com.tencent.tcr.sdk.api;

import com.android.volley.VolleyError;
import com.android.volley.j$a;

public final class TcrTestEnvErrorListener implements j$a {

    public final j$a errorListener;

    public TcrTestEnvErrorListener(j$a errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Hands the error and the wrapped listener to TcrTestEnv.
        TcrTestEnv._lambda$startSession$1(errorListener, error);
    }
}
