package com.talvetra.momo.quickchat.videoOrderRoom.message;

import com.talvetra.commonim.packet.InPacket;
import com.talvetra.momo.util.GsonUtils;

/**
 * Turns a party-room user joined the room event into the message that the room shows.
 */
public class UserMsgParser {

    /** The message (Gson); nothing in this part reads its fields. */
    public static class UserMsg {
    }

    public static UserMsg parseMessage(InPacket packet) {
        return GsonUtils.getGson().fromJson(packet.toJson(), UserMsg.class);
    }
}
