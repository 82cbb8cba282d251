package com.talvetra.momo.personalprofile.gotos;

public class ProfileGiftGoto extends ProfilePageGoto {
    public ProfileGiftGoto() {
        super("goto_profile_gift", "gift");
    }
}
