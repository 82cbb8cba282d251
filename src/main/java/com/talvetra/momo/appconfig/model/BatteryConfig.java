/*
 * Battery settings bound by Gson, where field initializers supply the defaults for missing keys.
 */
package com.talvetra.momo.appconfig.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.talvetra.momo.util.GsonUtils;

public class BatteryConfig {

    @Expose
    public int enable = 0;
    @Expose
    public int startOffset = 10;
    @Expose
    public int cpuThreshold = 60;
    @Expose
    public int stepDuration = 10;
    @Expose
    public int maxDuration = 180;

    /**
     * Returns null for null or empty input. Malformed JSON is not caught here, so Gson's exception
     * reaches the caller.
     */
    public static BatteryConfig fromJson3(String json) {
        return TextUtils.isEmpty(json) ? null : GsonUtils.getGson().fromJson(json, BatteryConfig.class);
    }

    public String toJson4() {
        return GsonUtils.getGson().toJson(this);
    }
}
