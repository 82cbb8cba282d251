package com.talvetra.momo.service.bean;

/**
 * The logged-in user's own record, one per process.
 */
public class CurrentUser {
    private static final CurrentUser INSTANCE = new CurrentUser();

    public static CurrentUser getInstance() {
        return INSTANCE;
    }
}
