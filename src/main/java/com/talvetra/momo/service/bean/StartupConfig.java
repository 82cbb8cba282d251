package com.talvetra.momo.service.bean;

import com.talvetra.momo.abtest.config.bean.ABConfig;
import com.talvetra.momo.abtest.config.bean.ABConfigResult;

/**
 * The startup config: the AB results of the app-start answer (configId is the guest config's
 * version; abConfig the guest config's JSON, abExtra the whole AB answer's JSON).
 */
public class StartupConfig {
    public String configId;
    public ABConfig guestConfig;
    public ABConfigResult onlineResult;
    public String abConfig;
    public String abExtra;
}
