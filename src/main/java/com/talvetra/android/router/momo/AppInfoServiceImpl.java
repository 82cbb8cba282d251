package com.talvetra.android.router.momo;

import com.talvetra.momo.MomoUtils;

public class AppInfoServiceImpl implements AppInfoService {
    @Override
    public int getVersion() {
        return MomoUtils.getVersionCode();
    }

    @Override
    public android.app.Activity getTopActivity() {
        return MomoUtils.getCurrentActivity();
    }
}
