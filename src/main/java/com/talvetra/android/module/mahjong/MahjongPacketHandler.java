package com.talvetra.android.module.mahjong;

import com.cosmos.mdlog.MDLog;

import org.json.JSONObject;

/**
 * The mahjong game's end of the IM packets that the IM process forwards: logs each packet's
 * action for the game, with the message id that it came with.
 */
public class MahjongPacketHandler {
    public static void handle(String key, String packetJson) {
        String action = null;
        if (packetJson != null) {
            try {
                action = new JSONObject(packetJson).optString("_", null);
            } catch (Exception e) {
                MDLog.printErrStackTrace("Mahjong", e);
                return;
            }
        }
        MDLog.i("Mahjong", "packet %s: %s", key, action);
    }
}
