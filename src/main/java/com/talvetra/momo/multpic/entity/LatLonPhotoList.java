package com.talvetra.momo.multpic.entity;

/** Photos taken near one place, and that place's name. */
public class LatLonPhotoList {
    public String site;
}
