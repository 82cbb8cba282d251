package com.talvetra.momo;

import com.talvetra.momo.service.bean.User;

/** The running app's state for its modules: the signed-in user. */
public class AppEnvironment {
    public static User getCurrentUser() {
        return MomoUtils.getCurrentUser();
    }
}
