package com.talvetra.momo;

import com.talvetra.momo.service.bean.User;

/** The app's kit: the signed-in user and the screen on top. */
public class MomoKit {
    public static MomoApplication getApp() {
        return MomoUtils.getMomoApplication();
    }

    public static android.content.Context getContext() {
        return com.talvetra.momo.util.MomoKit.getContext();
    }

    public static android.app.Activity getCurrentActivity() {
        return MomoUtils.getCurrentActivity();
    }

    public static User getCurrentUser() {
        return MomoUtils.getCurrentUser();
    }
}
