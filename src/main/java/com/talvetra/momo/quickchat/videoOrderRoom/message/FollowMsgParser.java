package com.talvetra.momo.quickchat.videoOrderRoom.message;

import com.talvetra.commonim.packet.InPacket;
import com.talvetra.momo.util.GsonUtils;

/**
 * Turns a party-room follow event into the message that the room shows.
 */
public class FollowMsgParser {

    /** The message (Gson); nothing in this part reads its fields. */
    public static class FollowMsg {
    }

    public static FollowMsg parse(InPacket packet) {
        return GsonUtils.getGson().fromJson(packet.toJson(), FollowMsg.class);
    }
}
