package com.talvetra.momo.profile;

import com.talvetra.momo.router.ProfileResult;
import com.talvetra.momo.service.bean.User;

/** Profile helpers. */
public class ProfileHelper {
    /** Copies a loaded profile into user. */
    public static void fillProfile(User user, ProfileResult result) {
        if (user == null || result == null) {
            return;
        }
        user.name = result.name;
        user.sex = result.sex;
    }
}
