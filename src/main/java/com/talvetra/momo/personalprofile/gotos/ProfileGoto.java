package com.talvetra.momo.personalprofile.gotos;

public class ProfileGoto extends ProfilePageGoto {
    public ProfileGoto() {
        super("goto_profile", "home");
    }
}
