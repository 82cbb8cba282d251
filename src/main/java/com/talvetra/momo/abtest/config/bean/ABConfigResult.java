/*
 * Top-level reply object that Gson fills with two ABConfig sets, one read from "guest" and one
 * from "login", plus a frequency value read under its own field name.
 */
package com.talvetra.momo.abtest.config.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ABConfigResult {

    @Expose
    @SerializedName("guest")
    private ABConfig guestParams;
    @Expose
    @SerializedName("login")
    private ABConfig userParams;
    @Expose
    private long frequency;

    public ABConfig getGuestParams() {
        return guestParams;
    }

    public ABConfig getUserParams() {
        return userParams;
    }

    public long getFrequency() {
        return frequency;
    }

}
