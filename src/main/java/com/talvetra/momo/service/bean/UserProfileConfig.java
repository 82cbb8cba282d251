package com.talvetra.momo.service.bean;

/** The current user's profile settings. */
public class UserProfileConfig {
    private static final UserProfileConfig CURRENT = new UserProfileConfig();

    public static UserProfileConfig getCurrent() {
        return CURRENT;
    }
}
