package com.talvetra.momo.quickchat.videoOrderRoom.message;

import com.talvetra.commonim.packet.InPacket;
import com.talvetra.momo.util.GsonUtils;

/**
 * Turns a party-room gift package ran out event into the message that the room shows.
 */
public class GiftPackageEndMsgParser {

    /** The message (Gson); nothing in this part reads its fields. */
    public static class GiftPackageEndMsg {
    }

    public static GiftPackageEndMsg parse(InPacket packet) {
        return GsonUtils.getGson().fromJson(packet.toJson(), GiftPackageEndMsg.class);
    }
}
