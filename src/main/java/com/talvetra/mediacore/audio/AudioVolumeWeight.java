package com.talvetra.mediacore.audio;

/** The volume of one speaker of a channel, as the media engine reports it. */
public class AudioVolumeWeight {
    public long uid;
    public int voicePitch;

    public AudioVolumeWeight(long uid, int voicePitch) {
        this.uid = uid;
        this.voicePitch = voicePitch;
    }
}
