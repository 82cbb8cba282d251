package com.talvetra.momo.newaccount.login.repository;

import com.talvetra.android.router.momo.AppStartConfigRouter;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.abtest.config.ABConfigJsonUtil;
import com.talvetra.momo.service.bean.StartupConfig;

import org.json.JSONObject;

import info.xudshen.android.appasm.AppAssembler;

/**
 * The login module's data: the startup config comes from the app-start config that the app hands
 * out through AppStartConfigRouter.
 */
public class LoginRepository {

    public StartupConfig getStartupConfig() {
        String userId = AccountManager.getInstance().getCurrentUserId();
        JSONObject data = AppAssembler.getService(AppStartConfigRouter.class).fetchConfig(userId == null ? "" : userId);
        StartupConfig config = new StartupConfig();
        JSONObject abTest = data.optJSONObject("abTest");
        if (abTest != null) {
            config.abExtra = abTest.toString();
            config.onlineResult = ABConfigJsonUtil.parseABConfigResult(config.abExtra);
            JSONObject guest = abTest.optJSONObject("guest");
            if (guest != null) {
                config.abConfig = guest.toString();
                config.guestConfig = config.onlineResult.getGuestParams();
                config.configId = guest.optJSONObject("config_ver") == null ? "" : guest.optJSONObject("config_ver").optString("ver");
            }
        }
        return config;
    }
}
