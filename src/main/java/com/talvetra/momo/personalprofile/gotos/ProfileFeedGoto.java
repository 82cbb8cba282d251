package com.talvetra.momo.personalprofile.gotos;

public class ProfileFeedGoto extends ProfilePageGoto {
    public ProfileFeedGoto() {
        super("goto_user_feed", "feed");
    }
}
