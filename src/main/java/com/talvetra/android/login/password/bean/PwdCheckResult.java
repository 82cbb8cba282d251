package com.talvetra.android.login.password.bean;

import java.io.Serializable;

/** The account API's check of the password: whether it is strong, and what the user is told. */
public class PwdCheckResult implements Serializable {
    private boolean strong;
    private String desc;

    public boolean isStrong() {
        return strong;
    }

    public String getDesc() {
        return desc;
    }
}
