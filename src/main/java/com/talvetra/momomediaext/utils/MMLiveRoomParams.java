package com.talvetra.momomediaext.utils;

/** Parameters of a media room. */
public class MMLiveRoomParams {
    /** Which stream an engine event is about. */
    public enum MMLivePushType {
        AUDIO, VIDEO
    }
}
