package com.talvetra.momo.videochat;

/** The businesses that hold a voice or video channel. */
public enum BusinessType {
    NearbyAudio
}
