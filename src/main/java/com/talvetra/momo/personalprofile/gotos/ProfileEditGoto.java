package com.talvetra.momo.personalprofile.gotos;

public class ProfileEditGoto extends ProfilePageGoto {
    public ProfileEditGoto() {
        super("goto_edit_user_profile", "edit");
    }
}
