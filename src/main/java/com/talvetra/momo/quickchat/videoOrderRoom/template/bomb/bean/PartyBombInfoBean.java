package com.talvetra.momo.quickchat.videoOrderRoom.template.bomb.bean;

/**
 * A party room's bomb game round: when it ends by the server's clock, and when that is by this
 * device's clock.
 */
public class PartyBombInfoBean {
    private long endTime;
    private long serverTime;
    private long localEndTime;

    public long getEndTime() {
        return endTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setLocalEndTime(long localEndTime) {
        this.localEndTime = localEndTime;
    }
}
