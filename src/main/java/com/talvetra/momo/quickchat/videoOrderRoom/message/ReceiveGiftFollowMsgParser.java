package com.talvetra.momo.quickchat.videoOrderRoom.message;

import com.talvetra.commonim.packet.InPacket;
import com.talvetra.momo.util.GsonUtils;

/**
 * Turns a party-room follow after a received gift event into the message that the room shows.
 */
public class ReceiveGiftFollowMsgParser {

    /** The message (Gson); nothing in this part reads its fields. */
    public static class ReceiveGiftFollowMsg {
    }

    public static ReceiveGiftFollowMsg parse(InPacket packet) {
        return GsonUtils.getGson().fromJson(packet.toJson(), ReceiveGiftFollowMsg.class);
    }
}
