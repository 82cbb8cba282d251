package com.talvetra.momo;

import android.content.Context;

import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.util.MomoKit;

/** The running app's state for its modules: the signed-in user and the app's context. */
public class AppEnvironment {
    public static User getCurrentUser() {
        return MomoUtils.getCurrentUser();
    }

    public static Context getAppContext() {
        return MomoKit.getContext();
    }
}
