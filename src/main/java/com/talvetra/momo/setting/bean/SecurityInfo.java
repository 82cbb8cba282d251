package com.talvetra.momo.setting.bean;

/** The account's security state as the client keeps it: the bound phone number. */
public class SecurityInfo {
    private String bindPhone;

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
