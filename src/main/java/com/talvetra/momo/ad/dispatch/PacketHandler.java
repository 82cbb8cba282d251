package com.talvetra.momo.ad.dispatch;

import com.talvetra.commonim.packet.InPacket;

/**
 * 包处理器，业务根据自己的业务实现
 */
public abstract class PacketHandler {
    /**
     * 实现这个方法来处理收到的包
     *
     * @return 是否已处理该包
     */
    public abstract boolean handle(InPacket packet, String eventName);
}
