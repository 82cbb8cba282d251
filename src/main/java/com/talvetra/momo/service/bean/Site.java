package com.talvetra.momo.service.bean;

/**
 * A site (a place) from a site search: its name, the distance text, and whether the user goes
 * there often.
 */
public class Site {
    public String name;
    public String distanceString;
    public boolean frequent;
}
