package com.talvetra.moarch.account;

/**
 * The app's own user type as the account layer hands it on (AccountUser.getAdaptiveUser).
 */
public interface IUser {
}
