/*
 * A chat packet identified by its message id. It keeps the base class's receive matching but
 * discards that result.
 */
package com.talvetra.momo.ad.packet;

import com.talvetra.commonim.packet.ImPacket;
import com.talvetra.commonim.packet.InPacket;

import org.json.JSONException;

/**
 * 普通消息包，matchReceive 调用父类后始终返回 false
 */
public class ChatMessagePacket extends ImPacket {
    public ChatMessagePacket(String messageId) throws JSONException {
            super(messageId);
    }

    @Override
    public boolean matchReceive(InPacket packet) throws Exception {
        super.matchReceive(packet);
        return false;
    }
}
