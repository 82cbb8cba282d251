package com.talvetra.moarch.account;

/**
 * The account state for modules: online (logged in) or guest (not logged in), and account events.
 */
public class AccountProvider {
    private static final AccountProvider INSTANCE = new AccountProvider();

    public static AccountProvider getInstance() {
        return INSTANCE;
    }

    public boolean isOnline() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public boolean isGuest() {
        return !isOnline();
    }

    public String getCurrentUserId() {
        return AccountManager.getInstance().getCurrentUserId();
    }

    public void registerAccountListener(Object owner, AccountManager.AccountEventListener listener) {
        AccountManager.getInstance().registerAccountEventListener(owner, listener);
    }
}
