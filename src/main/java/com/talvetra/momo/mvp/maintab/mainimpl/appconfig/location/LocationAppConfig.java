package com.talvetra.momo.mvp.maintab.mainimpl.appconfig.location;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.MomoUtils;

/**
 * The server's location settings: the interval is the location control config's scan span; the
 * timeout (KV "location_timeout_seconds", 30 s) and log switch (KV "location_log_switch", 1: on).
 */
public class LocationAppConfig {
    private static final LocationAppConfig INSTANCE = new LocationAppConfig();

    public static LocationAppConfig getInstance() {
        return INSTANCE;
    }

    public int getTimeoutSeconds() {
        return KV.getInt("location_timeout_seconds", 30);
    }

    public long getIntervalSeconds() {
        return MomoUtils.getLocationControlConfig().scanSpan;
    }

    public int getLogSwitch() {
        return KV.getInt("location_log_switch", 1);
    }
}
