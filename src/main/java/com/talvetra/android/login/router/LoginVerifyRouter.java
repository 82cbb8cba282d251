package com.talvetra.android.login.router;

/**
 * The login module's services for others: the location that login requests carry, phone binding
 * and one-tap (carrier) login's state.
 */
public interface LoginVerifyRouter {
    double getLatitude();

    double getLongitude();

    /** Readies one-tap login (the carrier's number mask) in the background. */
    void prepareQuickLogin();

    /** Why one-tap login is offered or not: "1" offered, "101" limited, else an error code. */
    void setQuickLoginCode(String code);

    void setQuickLoginEnabled(boolean enabled);

    /** Sends the SMS code for binding the phone; returns the server's message. */
    String sendBindVerifyCode(String areaCode, String phone, String source, String extra) throws Exception;

    /** Binds the phone to the current account with the SMS code; returns the server's message. */
    String bindPhone(String areaCode, String phone, String code, String source, String extra) throws Exception;

    /** Whether the activity of this class name is one of the login module's pages. */
    boolean isLoginPage(String className);
}
