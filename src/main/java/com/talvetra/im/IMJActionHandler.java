package com.talvetra.im;

/** Handles the packets of one action that the IM server pushes. */
public interface IMJActionHandler {
    void onPacket(IMJPacket packet);
}
