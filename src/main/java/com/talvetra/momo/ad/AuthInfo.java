package com.talvetra.momo.ad;

/** What the last room IM sign-in answered: ap, the access point that the server gave. */
public class AuthInfo {
    public static volatile String ap;
}
