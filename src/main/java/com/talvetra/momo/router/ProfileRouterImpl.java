package com.talvetra.momo.router;

import android.app.Activity;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.protocol.http.core.HttpClient;

import info.xudshen.android.appasm.AppAssembler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile router: profiles come from the user API on the calling thread; the page opens
 * through the "goto_profile" goto.
 */
public class ProfileRouterImpl implements ProfileRouter {
    @Override
    public void loadProfile(String momoid, String source, String logSource, Map<String, String> extras,
                            OnProfileFetchedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("remoteid", momoid);
        params.put("source", source == null ? "" : source);
        params.put("log_source", logSource == null ? "" : logSource);
        if (extras != null) {
            params.putAll(extras);
        }
        try {
            JSONObject data = HttpClient.postForJson("https://api.app.example/v1/user/profile", params).getJSONObject("data");
            ProfileResult result = new ProfileResult();
            result.momoid = data.optString("momoid");
            result.name = data.optString("name");
            result.sex = data.optString("sex");
            if (listener != null) {
                listener.onProfileFetched(result);
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("ProfileRouter", e);
        }
    }

    @Override
    public void gotoProfile(Activity activity, ProfileGotoParams params) {
        AppAssembler.getService(GotoRouter.class).navigate("[资料|goto_profile|" + params.getMomoid() + "]", activity);
    }
}
