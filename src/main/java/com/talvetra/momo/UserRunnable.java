/*
 * Holds a User given at construction and, when run, passes it to CurrentUserUpdater.update.
 */
package com.talvetra.momo;

import com.talvetra.momo.service.bean.User;

/**
 * 在 Runnable 中处理给定的用户
 */
public final class UserRunnable implements Runnable {

    public final User user;

    public UserRunnable(User user) {
        this.user = user;
    }

    @Override
    public void run() {
        CurrentUserUpdater.update(user);
    }
}
