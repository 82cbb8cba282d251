/*
 * Holds one parsed set of experiment settings: a new-data flag, a version object, raw JSON for
 * each experiment key and an upload parameter string, which Gson fills from the fields marked for
 * exposure. getConfig turns a key's JSON into the requested class on first use. It keeps the
 * result in a map, so later requests for the same key and class return the same object without
 * decoding again.
 */
package com.talvetra.momo.abtest.config.bean;

import com.cosmos.mdlog.MDLog;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.momo.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ABConfig {

    /**
     * Decoded objects keyed by experiment key, filled lazily by getConfig. It carries no exposure
     * mark, unlike the fields read from the reply.
     */
    private Map<String, Object> cache = new HashMap<>();

    @Expose
    @SerializedName("hasNewData")
    private int hasNewData;
    @Expose
    @SerializedName("config_ver")
    private JsonObject configVer;
    @Expose
    @SerializedName("experiments")
    private Map<String, JsonObject> experiments;

    @Expose
    @SerializedName("upload_para")
    private String uploadPara;

    public <T> T getConfig(String key, Class<T> clazz) {
        try {
            MDLog.i("ABTest", key);
            // With no experiments map at all, every key gives null, and nothing is cached.
            if (experiments == null) {
                return null;
            }
            Object obj = cache.get(key);
            MDLog.i("ABTest", "cache " + obj);
            // A cached entry is reused only if it is an instance of the requested class. For
            // example, if a key was first read as A and is now asked for as B, its JSON is decoded
            // again as B, and that object replaces A in the cache.
            if (obj != null && clazz.isInstance(obj)) {
                return (T) obj;
            }

            JsonObject jsonObject = experiments.get(key);

            if (jsonObject == null) {
                return null;
            }
            obj = GsonUtils.getGson().fromJson(jsonObject, clazz);
            if (obj != null) {
                cache.put(key,obj);
            }
            return (T) obj;
        }catch (Exception e){
            MDLog.printErrStackTrace("ABTest", e);
            return null;
        }
    }

    public boolean isNewDataAvailable() {
        // Only the value 1 counts as new data. A value of 0 or any other number means none.
        return hasNewData == 1;
    }

    public JsonObject getConfigVer() {
        return configVer;
    }

    public String getUploadPara() {
        return uploadPara;
    }

    public String getUploadParaString() {
        return uploadPara;
    }


}
