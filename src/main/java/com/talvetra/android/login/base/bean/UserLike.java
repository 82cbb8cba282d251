package com.talvetra.android.login.base.bean;

/** A user as the account APIs name one: the user asked about and the id of the user linked to it. */
public class UserLike {
    private final String userId;
    private final String id;

    public UserLike(String userId, String id) {
        this.userId = userId;
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getId() {
        return id;
    }
}
