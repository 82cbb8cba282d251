package com.talvetra.moarch.account;

/**
 * One account: its user id and the app's user object for it.
 */
public class AccountUser {
    private final String id;
    private final IUser adaptiveUser;

    public AccountUser(String id, IUser adaptiveUser) {
        this.id = id;
        this.adaptiveUser = adaptiveUser;
    }

    public String getId() {
        return id;
    }

    public IUser getAdaptiveUser() {
        return adaptiveUser;
    }
}
