package com.talvetra.momo.videochat.friendvideo.friend;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.AudioManager;

import com.talvetra.framework.base.BaseReceiver;

/** Headset plugged or unplugged, Bluetooth headset connected or disconnected. */
public class AudioStateReceiver extends BaseReceiver {
    public AudioStateReceiver(Context context) {
        super(context, AudioManager.ACTION_HEADSET_PLUG, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    }
}
