package com.talvetra.momo.protocol.imjson;

import com.talvetra.im.IMJClient;
import com.talvetra.im.IMJPacket;
import com.talvetra.momo.android.service.XServiceX;

/** Reports the user's location to the IM server, as a "location" packet. */
public class IMJLocationApi {
    public static void reportLocation(double latitude, double longitude, float accuracy, int success, int locaterType) throws Exception {
        IMJClient client = XServiceX.imClient;
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("IM offline");
        }
        IMJPacket packet = new IMJPacket();
        packet.setAction("location");
        packet.put("lat", latitude);
        packet.put("lng", longitude);
        packet.put("acc", accuracy);
        packet.put("ok", success);
        packet.put("type", locaterType);
        client.post(packet);
    }
}
