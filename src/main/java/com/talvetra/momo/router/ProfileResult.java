package com.talvetra.momo.router;

/** A loaded profile. */
public class ProfileResult {
    public String momoid;
    public String name;
    public String sex;
}
