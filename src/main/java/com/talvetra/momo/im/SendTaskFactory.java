package com.talvetra.momo.im;

import com.talvetra.im.IMJPacket;
import com.talvetra.im.SendTask;
import com.talvetra.momo.service.bean.IMessage;

import org.json.JSONException;

/** Builds the send task of a chat message: a "msg" packet with its id, target and text. */
public class SendTaskFactory {
    private static final SendTaskFactory INSTANCE = new SendTaskFactory();

    public static SendTaskFactory getInstance() {
        return INSTANCE;
    }

    public SendTask createSendTask(IMessage message) {
        IMJPacket packet = new IMJPacket();
        packet.setAction("msg");
        try {
            packet.put("id", message.msgId);
            packet.put("to", message.remoteId);
            packet.put("text", message.content);
        } catch (JSONException ignored) {
        }
        return new SendTask(packet);
    }
}
