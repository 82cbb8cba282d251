package com.talvetra.momo.personalprofile.gotos;

public class ProfileSettingGoto extends ProfilePageGoto {
    public ProfileSettingGoto() {
        super("goto_profile_setting", "setting");
    }
}
