package com.talvetra.moarch.account;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the current account. After logout the account (and its id) stays known but is no longer
 * logged in.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private volatile AccountUser currentAccount;
    private volatile boolean loggedIn;
    /** Account listeners by their owner; event 100 is a login, 101 a logout. */
    private final Map<Object, AccountEventListener> listeners = new ConcurrentHashMap<>();

    public interface AccountEventListener {
        void onAccountEvent(int event, Bundle bundle);
    }

    public void registerAccountEventListener(Object owner, AccountEventListener listener) {
        listeners.put(owner, listener);
    }

    public void unregisterAccountEventListener(Object owner) {
        listeners.remove(owner);
    }

    private void notifyAccountEvent(int event, boolean switchAccount) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_SWITCH_ACCOUNT", switchAccount);
        for (AccountEventListener listener : listeners.values()) {
            listener.onAccountEvent(event, bundle);
        }
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void login(AccountUser account) {
        currentAccount = account;
        loggedIn = account != null;
        if (account != null) {
            notifyAccountEvent(100, false);
        }
    }

    public void logout() {
        logout(false);
    }

    /** Logs out; switchAccount tells the listeners that another account is about to log in. */
    public void logout(boolean switchAccount) {
        loggedIn = false;
        notifyAccountEvent(101, switchAccount);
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

    public boolean isOnline() {
        return isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }
}
