/*
 * Static helpers that parse JSON text into ABConfig or ABConfigResult with the shared Gson
 * instance, and wrap a string under the "abtest" key of a new JSONObject.
 */
package com.talvetra.momo.abtest.config;

import com.cosmos.mdlog.MDLog;
import com.google.gson.reflect.TypeToken;
import com.talvetra.momo.abtest.config.bean.ABConfig;
import com.talvetra.momo.abtest.config.bean.ABConfigResult;
import com.talvetra.momo.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ABConfigJsonUtil {

    public static ABConfig parseABConfig(String json) {
        // The anonymous TypeToken subclass gives Gson the target type. Malformed input makes
        // fromJson throw, which the file cache catches around its own calls.
        return GsonUtils.getGson().fromJson(json, new TypeToken<ABConfig>() {
        }.getType());
    }

    public static ABConfigResult parseABConfigResult(String json) {
        return GsonUtils.getGson().fromJson(json, new TypeToken<ABConfigResult>() {
        }.getType());
    }

    /**
     * 把传入的data变为 abtest json
     */
    public static JSONObject toAbTestJson(String data) {
        JSONObject abTest = new JSONObject();
        try {
            abTest.put("abtest", data);
        } catch (JSONException e) {
            // A JSONException is only logged, and the object is returned without the key instead
            // of throwing.
            MDLog.printErrStackTrace("ABTest", e);
        }
        return abTest;
    }

}
