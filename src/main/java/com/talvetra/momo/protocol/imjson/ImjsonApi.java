package com.talvetra.momo.protocol.imjson;

import com.cosmos.mdlog.MDLog;
import com.talvetra.im.IMJPacket;
import com.talvetra.im.IMJClient;
import com.talvetra.momo.android.service.XServiceX;
import com.talvetra.momo.protocol.imjson.taskx.PacketSender;

/** Requests that the app sends over the IM connection. */
public class ImjsonApi {
    /** Sends the AB-test upload parameter (action "abtest", field "param"); nothing without IM. */
    public static void sendAbTestParam(String param) {
        IMJClient client = XServiceX.imClient;
        if (client == null) {
            return;
        }
        try {
            IMJPacket packet = new IMJPacket();
            packet.setAction("abtest");
            packet.put("param", param);
            PacketSender.post(client, packet, 0, false);
        } catch (Exception e) {
            MDLog.printErrStackTrace("ABTest", e);
        }
    }
}
