package com.talvetra.moarch.account;

/** The account architecture's entry: the account manager. */
public class AccountKit {
    public static AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    public static AccountManager getInstance() {
        return AccountManager.getInstance();
    }
}
