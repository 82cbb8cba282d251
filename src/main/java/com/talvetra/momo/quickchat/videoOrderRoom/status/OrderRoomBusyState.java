package com.talvetra.momo.quickchat.videoOrderRoom.status;

/** Whether the party room is busy (its video paused) for the reason that the room gives. */
public class OrderRoomBusyState {
    private final boolean busy;

    public OrderRoomBusyState(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }
}
