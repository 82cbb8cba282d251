package com.talvetra.momo.personalprofile.gotos;

public class ProfileVisitorGoto extends ProfilePageGoto {
    public ProfileVisitorGoto() {
        super("goto_profile_visitor", "visitor");
    }
}
