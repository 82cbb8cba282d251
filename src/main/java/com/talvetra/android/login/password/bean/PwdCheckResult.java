package com.talvetra.android.login.password.bean;

import java.io.Serializable;

/** The account API's check of the password: what the user is told. */
public class PwdCheckResult implements Serializable {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
