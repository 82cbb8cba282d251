package com.talvetra.android.login.router;

import android.app.Activity;

import com.talvetra.android.login.base.bean.UserLike;
import com.talvetra.android.login.password.bean.PwdCheckResult;

/**
 * The login module's services for others: the location that login requests carry, phone binding,
 * one-tap (carrier) login's state, the signed-in session and its account pages.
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

    /** The session of the signed-in account ("" when none is kept). */
    String getSessionId();

    /** Opens the page of the user linked to the account. */
    void openUserLike(Activity activity, UserLike like);

    /** Opens the page that shows the password check's result. */
    void openPwdCheckResult(Activity activity, PwdCheckResult result);

    /** Opens the account verification page. */
    void openAccountVerify(Activity activity);

    /** Whether the activity of this class name is one of the login module's pages. */
    boolean isLoginPage(String className);
}
