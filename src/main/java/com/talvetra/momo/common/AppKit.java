package com.talvetra.momo.common;

import com.talvetra.moarch.account.AccountManager;

/** The app's kit for its modules: the account manager. */
public class AppKit {
    public static AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }
}
