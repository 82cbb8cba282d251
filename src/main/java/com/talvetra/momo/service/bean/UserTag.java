package com.talvetra.momo.service.bean;

/**
 * A tag shown on a user's badge row: its text and its background colour ("#RRGGBB").
 */
public class UserTag {
    public String name;
    public String color;

    public UserTag() {
    }

    public UserTag(String name, String color) {
        this.name = name;
        this.color = color;
    }
}
