package com.talvetra.momo.universe.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public class UniverseUtil {
    /** Whether a Bluetooth headset is connected. */
    public static boolean isBluetoothHeadsetOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }
}
