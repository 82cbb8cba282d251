package com.talvetra.momo.login;

import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.momo.MomoUtils;

public class LoginVerifyRouterImpl implements LoginVerifyRouter {
    @Override
    public double getLatitude() {
        return MomoUtils.getCurrentLocation()[1];
    }

    @Override
    public double getLongitude() {
        return MomoUtils.getCurrentLocation()[0];
    }
}
