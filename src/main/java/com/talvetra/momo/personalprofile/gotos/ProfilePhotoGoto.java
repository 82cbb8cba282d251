package com.talvetra.momo.personalprofile.gotos;

public class ProfilePhotoGoto extends ProfilePageGoto {
    public ProfilePhotoGoto() {
        super("goto_profile_photo", "photo");
    }
}
