package com.talvetra.momo.login;

import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.MomoUtils;

/**
 * Stand-in of the login module (a sign-in service, not rebuilt here): one-tap login is never
 * really offered by a carrier; its code and flag are kept in the KV store, where the login
 * screens read them.
 */
public class LoginVerifyRouterImpl implements LoginVerifyRouter {
    public static final String KEY_QUICK_LOGIN_CODE = "quick_login_code";
    public static final String KEY_QUICK_LOGIN_ENABLED = "quick_login_enabled";

    @Override
    public double getLatitude() {
        return MomoUtils.getCurrentLocation()[1];
    }

    @Override
    public double getLongitude() {
        return MomoUtils.getCurrentLocation()[0];
    }

    @Override
    public void prepareQuickLogin() {
    }

    @Override
    public void setQuickLoginCode(String code) {
        KV.saveValue(KEY_QUICK_LOGIN_CODE, code);
    }

    @Override
    public void setQuickLoginEnabled(boolean enabled) {
        KV.saveValue(KEY_QUICK_LOGIN_ENABLED, enabled);
    }
}
