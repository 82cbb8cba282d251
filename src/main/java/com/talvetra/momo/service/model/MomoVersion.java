package com.talvetra.momo.service.model;

/** A released version of the app as the server describes it. */
public class MomoVersion {
    public int version;
    public String versionName;
}
