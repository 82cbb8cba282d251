package com.talvetra.momo.quickchat.videoOrderRoom.message;

import com.talvetra.commonim.packet.InPacket;
import com.talvetra.momo.util.GsonUtils;

/** A bullet-comment change of a party room (Gson); nothing in this part reads its fields. */
public class DanmakuMessageBean {

    public static DanmakuMessageBean parse(InPacket packet) {
        return GsonUtils.getGson().fromJson(packet.toJson(), DanmakuMessageBean.class);
    }
}
