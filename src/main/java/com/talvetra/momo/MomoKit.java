package com.talvetra.momo;

import com.talvetra.momo.service.bean.User;

/** The app's kit: the signed-in user. */
public class MomoKit {
    public static User getCurrentUser() {
        return MomoUtils.getCurrentUser();
    }
}
