package com.talvetra.momo.quickchat.videoOrderRoom.message;

import com.talvetra.commonim.packet.InPacket;
import com.talvetra.momo.util.GsonUtils;

/**
 * Turns a party-room newcomer gift event into the message that the room shows.
 */
public class NoviceGiftMsgParser {

    /** The message (Gson); nothing in this part reads its fields. */
    public static class NoviceGiftMsg {
    }

    public static NoviceGiftMsg parse(InPacket packet) {
        return GsonUtils.getGson().fromJson(packet.toJson(), NoviceGiftMsg.class);
    }
}
