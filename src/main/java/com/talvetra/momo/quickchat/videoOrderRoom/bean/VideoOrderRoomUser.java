package com.talvetra.momo.quickchat.videoOrderRoom.bean;

/** A user in a party room; in the party while on one of its seats, else in the audience. */
public class VideoOrderRoomUser {
    private boolean inParty;

    public boolean isInParty() {
        return inParty;
    }

    public void setInParty(boolean inParty) {
        this.inParty = inParty;
    }
}
