/*
 * Stand-in for the cloud-streaming SDK's test-environment helper (outside SDK): posts a session request to a
 * test business server with Volley. A reply whose "code" is 0 goes to the listener; any other reply, or a
 * failed request, goes to the error listener.
 */
package com.tencent.tcr.sdk.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.io.File;

public final class TcrTestEnv {
    private static RequestQueue sQueue;

    private TcrTestEnv() {
    }

    public static synchronized void startSession(Context context, String url, JSONObject request,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        if (sQueue == null) {
            sQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        sQueue.add(new JsonObjectRequest(Request.Method.POST, url, request,
                new TcrTestEnvResponseListener(listener, errorListener), new TcrTestEnvErrorListener(errorListener)));
    }

    @SuppressWarnings("unchecked")
    static void deliverSessionResponse(Response.Listener listener, Response.ErrorListener errorListener,
            JSONObject response) {
        if (response.optInt("code", -1) == 0) {
            listener.onResponse(response);
        } else {
            errorListener.onErrorResponse(new VolleyError(response.optString("msg", response.toString())));
        }
    }

    static void deliverSessionError(Response.ErrorListener errorListener, VolleyError error) {
        errorListener.onErrorResponse(error);
    }
}
