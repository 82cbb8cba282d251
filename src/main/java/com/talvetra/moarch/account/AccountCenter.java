package com.talvetra.moarch.account;

/**
 * The older name of the account holder: it answers from AccountManager.
 */
public class AccountCenter {
    private static final AccountCenter INSTANCE = new AccountCenter();

    public static AccountCenter getInstance() {
        return INSTANCE;
    }

    public AccountUser getCurrentUser() {
        return AccountManager.getInstance().getCurrentAccount();
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }
}
