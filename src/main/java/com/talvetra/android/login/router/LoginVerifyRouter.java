package com.talvetra.android.login.router;

/**
 * The login module's services for others: the location that login requests carry and one-tap
 * (carrier) login's state.
 */
public interface LoginVerifyRouter {
    double getLatitude();

    double getLongitude();

    /** Readies one-tap login (the carrier's number mask) in the background. */
    void prepareQuickLogin();

    /** Why one-tap login is offered or not: "1" offered, "101" limited, else an error code. */
    void setQuickLoginCode(String code);

    void setQuickLoginEnabled(boolean enabled);
}
