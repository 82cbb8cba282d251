package com.talvetra.momo.personalprofile.gotos;

public class ProfileTagGoto extends ProfilePageGoto {
    public ProfileTagGoto() {
        super("goto_tag_edit_page", "tag");
    }
}
