package com.talvetra.android.router.momo;

import org.json.JSONObject;

/** Fetches the app-start config, handed out by AppAssembler. */
public interface AppStartConfigRouter {
    JSONObject fetchConfig(String extra);
}
