package com.talvetra.momo;

import com.talvetra.momo.service.bean.User;

/** Makes the given user the application's current user. */
public final class CurrentUserUpdater {
    private CurrentUserUpdater() {
    }

    public static void update(User user) {
        MomoApplication app = MomoUtils.getMomoApplication();
        if (app != null) {
            app.setCurrentUser(user);
        }
    }
}
