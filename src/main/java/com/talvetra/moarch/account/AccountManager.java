package com.talvetra.moarch.account;

/**
 * Holds the current account. After logout the account (and its id) stays known but is no longer
 * logged in.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private volatile AccountUser currentAccount;
    private volatile boolean loggedIn;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void login(AccountUser account) {
        currentAccount = account;
        loggedIn = account != null;
    }

    public void logout() {
        loggedIn = false;
    }

    public AccountUser getCurrentAccount() {
        return currentAccount;
    }

    public String getCurrentUserId() {
        AccountUser account = currentAccount;
        return account == null ? null : account.getId();
    }

    public boolean isLoggedIn() {
        return loggedIn && currentAccount != null;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }
}
