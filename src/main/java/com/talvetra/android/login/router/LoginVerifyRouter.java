package com.talvetra.android.login.router;

/** The login module's facts for others: the location that login requests carry. */
public interface LoginVerifyRouter {
    double getLatitude();

    double getLongitude();
}
