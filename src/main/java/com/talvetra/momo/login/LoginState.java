/*
 * Process-wide singleton, created lazily under a class lock, whose isLoggedOut simply negates the
 * logged-in flag of AccountManager.
 */
package com.talvetra.momo.login;

import com.talvetra.moarch.account.AccountManager;

public class LoginState {

    private static LoginState instance;

    public static LoginState getInstance() {
        synchronized (LoginState.class) {
            if (instance == null) {
                instance = new LoginState();
            }
        }
        return instance;
    }

    public boolean isLoggedOut() {
        return !AccountManager.getInstance().isLoggedIn();
    }
}
